/*
 * A small dialog titled 起動中 with one centred label that asks the user to wait; it has no buttons,
 * and building it sets no size.
 */
package ui;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;

// お待ち下さいダイアログ

public class DWait extends JDialog
{
  JLabel dspMsg = new JLabel();

  public DWait()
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
    this.setTitle("起動中");
    dspMsg.setHorizontalAlignment(JLabel.CENTER);
    dspMsg.setText("しばらくお待ち下さい");
    this.getContentPane().add(dspMsg, BorderLayout.CENTER);
  }
}
