/*
 * Shows a general's details in a 500 by 400 dialog: a BeanBushou panel fills the centre and a
 * close button sits below it. setData passes the general and the Vector straight to that panel.
 * Closing only hides the dialog, so it can be filled and shown again.
 */
package ui;

import common.Bushou;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

// 武将情報ダイアログ

public class DialogBushou1 extends JDialog
{
  JPanel jPanel2 = new JPanel();
  JButton cmdClose = new JButton();
  BeanBushou bBushou = new BeanBushou();

  public DialogBushou1()
  {
    try
    {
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
    this.setTitle("武将情報");
    this.setSize(500, 400);
    cmdClose.setText("閉じる");
    cmdClose.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cmdClose_actionPerformed(e);
      }
    });
    this.getContentPane().add(bBushou, BorderLayout.CENTER);
    this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(cmdClose, null);
  }

  /** 武将の情報を表示 */
  public void setData(Bushou aBushou, Vector aData)
  {
    // The panel does all the work of showing the general; this dialog only forwards both arguments
    // unchanged.
    bBushou.setData(aBushou, aData);
  }

  void cmdClose_actionPerformed(ActionEvent e)
  {
    setVisible(false);
  }
}
