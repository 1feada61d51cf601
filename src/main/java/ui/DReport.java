/*
 * Shows a report one page at a time. setReport stores a Vector of pages and displays the chosen
 * one, and each page's text is the element's toString. 前へ and 次へ move the page index by one
 * through dspReportPage, which also updates the "n/total" label and turns each button off at its
 * end of the range. 閉じる only hides the dialog, so the same instance can be given another report
 * and shown again.
 */
package ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// 報告書ダイアログ（複数ページ）

public class DReport extends JDialog
{
  JPanel jPanel2 = new JPanel();
  JButton cmdBack = new JButton();
  JButton cmdNext = new JButton();
  JButton cmdClose = new JButton();
  JLabel dspPage = new JLabel();
  JTextArea dspReport = new JTextArea();
  JScrollPane jScrollPane1 = new JScrollPane();

  /** 報告書のページ */
  Vector reportData = new Vector();

  /** 表示中のページ */
  int page = 0;

  /**
   * Passes owner, title and modality to JDialog; if building the components fails, the stack trace
   * is printed and the constructor still returns.
   */
  public DReport(Frame owner, String title, boolean modal)
  {
    super(owner, title, modal);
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
    cmdBack.setText("前へ");
    cmdBack.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cmdBack_actionPerformed(e);
      }
    });
    cmdNext.setText("次へ");
    cmdNext.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cmdNext_actionPerformed(e);
      }
    });
    cmdClose.setText("閉じる");
    cmdClose.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cmdClose_actionPerformed(e);
      }
    });
    // Read-only with line wrapping, so long report lines fold to the dialog's width instead of
    // scrolling sideways.
    dspReport.setEditable(false);
    dspReport.setLineWrap(true);
    this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(dspReport, null);
    this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(cmdBack, null);
    jPanel2.add(dspPage, null);
    jPanel2.add(cmdNext, null);
    jPanel2.add(cmdClose, null);
  }

  /** 報告書を設定（最初のページから） */
  public void setReport(Vector aData)
  {
    setReport(aData, 0);
  }

  /** 報告書を設定（指定のページから） */
  public void setReport(Vector aData, int aPage)
  {
    // aPage must lie in 0..size-1, and the Vector must not be empty, because dspReportPage reads
    // that element at once and elementAt throws outside the range.
    reportData = aData;
    dspReportPage(aPage);
  }

  /** ページを表示 */
  void dspReportPage(int aPage)
  {
    // With 3 pages and aPage 2: the third page is shown, the label reads "3/3", 前へ is on and 次へ is
    // off.
    page = aPage;
    dspReport.setText(reportData.elementAt(page).toString());
    // Puts the caret back to the start so each new page opens scrolled to its top, not where the
    // last page was left.
    dspReport.setCaretPosition(0);
    dspPage.setText((page + 1) + "/" + reportData.size());
    // The back and next handlers do no range check of their own; switching the buttons off at page
    // 0 and at size-1 keeps them inside the Vector.
    cmdBack.setEnabled(page > 0);
    cmdNext.setEnabled(page < reportData.size() - 1);
  }

  void cmdBack_actionPerformed(ActionEvent e)
  {
    dspReportPage(page - 1);
  }

  void cmdNext_actionPerformed(ActionEvent e)
  {
    dspReportPage(page + 1);
  }

  void cmdClose_actionPerformed(ActionEvent e)
  {
    // Hides rather than disposes, so the dialog and its pages stay ready to be shown again.
    setVisible(false);
  }
}
