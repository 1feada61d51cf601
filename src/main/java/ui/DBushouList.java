/*
 * Modal dialog that lists a group of Bushou by full name, plus one extra last row for
 * strengthening cohesion, shows the clicked entry's details in a BeanBushou panel on the right,
 * and reports whether the user confirmed. setInit fixes size, modality and mode before the dialog
 * is shown, and setBushouVector then refills the list and selects the first row through the same
 * handler a mouse click uses. After the dialog hides, status tells OK from cancel and parmBushou
 * holds the chosen entry.
 */
package ui;

import common.Bushou;
import common.CodeConvert;
import common.Kuni;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// 武将リスト

public class DBushouList extends JDialog
{

  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JButton cmdOK = new JButton();
  JLabel dspMsg = new JLabel();
  JButton cmdCancel = new JButton();
  /**
   * Set true only by a confirmed OK and false by cancel; the caller reads it after the modal
   * dialog hides.
   */
  boolean status = false;
  /** モード */
  int mode = 0;

  /** 情報を表示する武将 */
  Bushou parmBushou = new Bushou();

  /** 武将リストデータ */
  Vector bushouData = new Vector();

  JList listBushou = new JList();
  JScrollPane jScrollPane2 = new JScrollPane();
  /**
   * Detail panel on the east side, refilled by listBushou_mouseReleased with the selected entry
   * and the whole list.
   */
  BeanBushou bBushou = new BeanBushou();

  public DBushouList()
  {
    try
    {
      // Any exception during layout is only printed, so the constructor still returns a dialog.
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception
  {
    cmdOK.setText("OK");
    cmdOK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cmdOK_actionPerformed(e);
      }
    });
    dspMsg.setPreferredSize(new Dimension(200, 17));
    dspMsg.setText("国を選択して下さい");
    jPanel1.setMinimumSize(new Dimension(437, 70));
    jPanel1.setPreferredSize(new Dimension(496, 30));
    cmdCancel.setText("取消");
    cmdCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cmdCancel_actionPerformed(e);
      }
    });
    listBushou.addMouseListener(new MouseAdapter()
    {
      public void mouseReleased(MouseEvent e)
      {
        listBushou_mouseReleased(e);
      }
    }
                               );

    this.getContentPane().add(jPanel1, BorderLayout.NORTH);
    jPanel1.add(dspMsg, null);
    this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(cmdOK, null);
    jPanel2.add(cmdCancel, null);
    this.getContentPane().add(jScrollPane2, BorderLayout.CENTER);
    this.getContentPane().add(bBushou, BorderLayout.EAST);
    jScrollPane2.getViewport().add(listBushou, null);
  }

  /**
   *        aMode 0:表示のみ 1:人事
   * */
  public void setInit(int aMode)
  {
    // Must run before the dialog is shown: setModal(true) makes showing it block the caller until
    // the OK or cancel handler hides it.
    setSize(600,480);
    setResizable(false);
    setModal(true);
    mode = aMode;
    // Mode 0 hides OK, leaving cancel as the only way out, so status stays false.
    if(mode == 0)
    {
      cmdOK.setVisible(false);
    }
    else
    {
      cmdOK.setVisible(true);
    }
  }

  /** チェックする */
  boolean checkString()
  {
    if(mode == 2 || mode == 12)
    {
      return true;
    }
    return true;
  }

  void cmdOK_actionPerformed(ActionEvent e)
  {
    if(!checkString())
    {
      return;
    }

    // 確認メッセージ
    if(mode != 0)
    {
      switch(mode)
      {
        case 1:
          int ansSure = 0;
          // An ID of 0 asks whether to strengthen the house's cohesion; any other ID asks whether
          // to invite the named entry.
          if(parmBushou.ID != 0)
          {
            ansSure = JOptionPane.showConfirmDialog(this,
                                                    parmBushou.name +
                                                    "を誘いますか？", "人事",
                                                    JOptionPane.OK_CANCEL_OPTION);
          }
          else
          {
            ansSure = JOptionPane.showConfirmDialog(this,
                                                    "主家の結束力を高めますか？",
                                                    "人事",
                                                    JOptionPane.OK_CANCEL_OPTION);
          }
          // Declining the confirmation returns with the dialog still open and status unchanged, so
          // the user can pick another row.
          if(ansSure != JOptionPane.OK_OPTION)
          {
            return;
          }
          break;
      }
    }

    status = true;
    setVisible(false);
  }

  void cmdCancel_actionPerformed(ActionEvent e)
  {
    status = false;
    setVisible(false);
  }

  Vector toNameList(Vector aData)
  {
    Vector ret = new Vector();
    for(int i = 0; i < aData.size(); i++)
    {
      Bushou item = (Bushou)aData.elementAt(i);
      // Each element is cast to Bushou and its name and firstName are joined with no separator;
      // output order matches input, so list row i is aData element i.
      ret.addElement(item.name + item.firstName);
    }
    return ret;
  }

  /** リスト選択 */
  void listBushou_mouseReleased(MouseEvent e)
  {
    // The only index at or past the data size is the appended cohesion row, e.g. with 3 entries
    // rows 0 to 2 are names and row 3 sets parmBushou to new Bushou(0) without touching the detail
    // panel.
    if (listBushou.getSelectedIndex() >= bushouData.size())
    {
      // 結束を強める
      parmBushou = new Bushou(0);
      return;
    }
    // A modifier-click can deselect the row, leaving index -1.
    if (listBushou.getSelectedIndex() < 0)
    {
      return;
    }
    Bushou bs = (Bushou)bushouData.elementAt(listBushou.getSelectedIndex());
    bBushou.setData(bs,bushouData);
    parmBushou = bs;
  }

  /** 武将リストを設定 */
  void setBushouVector(Vector aData)
  {
    bushouData = aData;
    dspBushouList();
  }

  /**
   * 国をセット
   */
  void setKuni(Kuni aKuni)
  {
    // Only the region code of aKuni is used, converted to text and shown in the header label in
    // place of the initial prompt.
    String tihou = CodeConvert.toTihouStr(aKuni.tihou);
    dspMsg.setText(tihou + "地方の浪人");
  }

  /**
   * 武将リストを表示
   */
  void dspBushouList()
  {
    // Selecting row 0 and then calling the mouse handler directly, which ignores its event, keeps
    // parmBushou and the detail panel in step with the visible selection; with an empty list row 0
    // is the cohesion row.
    Vector vNameList = toNameList(bushouData);
    vNameList.addElement("結束を強める");
    listBushou.setListData(vNameList);
    listBushou.setSelectedIndex(0);
    // データを設定
    listBushou_mouseReleased(null);
  }
}
