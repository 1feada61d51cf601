/*
 * Shows a battle between two armies as a replay of precomputed turn data, with bars and labels for
 * military strength, morale and food on each side and a log area. setInitialWarData must run
 * before the start button: it stores the turn vector, draws the first turn, resets the start state
 * and creates a fresh FigitThread that receives this dialog and the vector. The start toggle
 * starts that thread once and afterwards pauses or resumes it, the speed combo turns its index
 * into a wait value, and the result and close buttons stop it. setWarData and setLog are public
 * and redraw one turn's data.
 */
package ui;

import common.Kuni;
import common.WarTurnData;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JComboBox;

import logic.FigitThread;

public class DFight extends javax.swing.JDialog
{

  /**
   * 戦のロジック
   *
   */
  FigitThread fightThread = new FigitThread();

  /**
   * 開始済み
   *
   */
  boolean isStarted = false;

  /** Creates new form DFight */
  public DFight(java.awt.Frame parent, boolean modal)
  {
    super(parent, modal);
    // initComponents selects the middle speed, which fires the combo listener and sets a wait of 3
    // on the field-initialised thread before setInitialWarData replaces it.
    initComponents();

  }

  /**
   * 戦開始
   * @param aWarTurnVector
   * @param aMiliPow1
   * @param aMiliPow2
   * @param aKuni1
   * @param aKuni2
   */
  public void setInitialWarData(Vector aWarTurnVector, int aMiliPow1, int aMiliPow2, Kuni aKuni1, Kuni aKuni2)
  {
    // 初期化
    warTurnVector = aWarTurnVector;
    // elementAt(0) needs at least one turn; an empty vector throws ArrayIndexOutOfBoundsException
    // here.
    WarTurnData warTurnDt = (WarTurnData)warTurnVector.elementAt(0);
    dspLog.setText("");
    setWarData(warTurnDt);

    // 兵権名
    dspArmyName.setText("（" + aKuni1.gun.name + "軍）" + "" + aKuni1.name + "勢");
    // Each label reads the gun name and name of one Kuni; the first Kuni goes on the left panel,
    // the second on the right.
    dspArmyName1.setText("（" + aKuni2.gun.name + "軍）" + "" + aKuni2.name + "勢");

    // アクション
    dspArmyAction.setText("");
    dspArmyAction1.setText("");

    // Strength bars keep the JProgressBar default range of 0 to 100, and the label appends two
    // zeros, so a power of 45 reads 4500.
    barMilitaryPower.setValue(aMiliPow1);
    dspMilPow.setText("" + aMiliPow1 + "00");
    barMiliPow2.setValue(aMiliPow2);
    dspMilPow2.setText("" + aMiliPow2 + "00");

    // 開始済で無い状態
    isStarted = false;
    // Resetting isStarted and the toggle means the next click goes through the first-start branch
    // on the new thread.
    btnStartStop.setSelected(false);
    btnStartStop.setText("開始");
    // A new thread for each battle means start is called once per thread object, which isStarted
    // guards within one battle.
    fightThread = new FigitThread();

    // 戦闘データを渡す
    fightThread.setInitialData(this, warTurnVector);
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents()
  {

    paneArmy = new javax.swing.JPanel();
    paneArmy2 = new javax.swing.JPanel();
    dspArmyName = new javax.swing.JLabel();
    dspArmyAction = new javax.swing.JLabel();
    jLabel7 = new javax.swing.JLabel();
    jLabel2 = new javax.swing.JLabel();
    barMilitaryPower = new javax.swing.JProgressBar();
    dspMilPow = new javax.swing.JLabel();
    jLabel3 = new javax.swing.JLabel();
    barMoral = new javax.swing.JProgressBar();
    dspMoral = new javax.swing.JLabel();
    jLabel4 = new javax.swing.JLabel();
    barFood = new javax.swing.JProgressBar();
    dspFood = new javax.swing.JLabel();
    paneArmy3 = new javax.swing.JPanel();
    dspArmyName1 = new javax.swing.JLabel();
    dspArmyAction1 = new javax.swing.JLabel();
    jLabel9 = new javax.swing.JLabel();
    jLabel8 = new javax.swing.JLabel();
    barMiliPow2 = new javax.swing.JProgressBar();
    dspMilPow2 = new javax.swing.JLabel();
    jLabel10 = new javax.swing.JLabel();
    barMoral2 = new javax.swing.JProgressBar();
    dspMoral2 = new javax.swing.JLabel();
    jLabel12 = new javax.swing.JLabel();
    barFood2 = new javax.swing.JProgressBar();
    dspFood2 = new javax.swing.JLabel();
    jScrollPane1 = new javax.swing.JScrollPane();
    dspLog = new javax.swing.JTextArea();
    jPanel1 = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    cmbSpeed = new javax.swing.JComboBox<String>();
    btnStartStop = new javax.swing.JToggleButton();
    btnResult = new javax.swing.JButton();
    btnClose = new javax.swing.JButton();

    // Closing from the title bar disposes the dialog without the thread-stopping steps in
    // btnCloseActionPerformed.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    paneArmy.setBackground(new java.awt.Color(0, 0, 0));
    paneArmy.setPreferredSize(new java.awt.Dimension(612, 240));

    paneArmy2.setBackground(new java.awt.Color(0, 0, 0));
    paneArmy2.setPreferredSize(new java.awt.Dimension(1248, 100));

    dspArmyName.setFont(new java.awt.Font("MS UI Gothic", 1, 14)); // NOI18N
    dspArmyName.setForeground(new java.awt.Color(255, 255, 255));
    dspArmyName.setText("（ああ軍）陸奥勢");
    dspArmyName.setPreferredSize(new java.awt.Dimension(240, 20));
    paneArmy2.add(dspArmyName);

    dspArmyAction.setFont(new java.awt.Font("MS UI Gothic", 1, 12)); // NOI18N
    dspArmyAction.setForeground(new java.awt.Color(255, 255, 255));
    dspArmyAction.setText("大谷隊攻撃");
    dspArmyAction.setPreferredSize(new java.awt.Dimension(240, 20));
    paneArmy2.add(dspArmyAction);

    jLabel7.setFont(new java.awt.Font("MS UI Gothic", 1, 18)); // NOI18N
    jLabel7.setForeground(new java.awt.Color(255, 255, 255));
    jLabel7.setPreferredSize(new java.awt.Dimension(240, 20));
    paneArmy2.add(jLabel7);

    jLabel2.setFont(new java.awt.Font("MS UI Gothic", 1, 14)); // NOI18N
    jLabel2.setForeground(new java.awt.Color(255, 255, 255));
    jLabel2.setText("兵力");
    paneArmy2.add(jLabel2);
    paneArmy2.add(barMilitaryPower);

    dspMilPow.setBackground(new java.awt.Color(0, 0, 0));
    dspMilPow.setFont(new java.awt.Font("MS UI Gothic", 1, 14)); // NOI18N
    dspMilPow.setForeground(new java.awt.Color(255, 255, 255));
    dspMilPow.setText("0");
    dspMilPow.setPreferredSize(new java.awt.Dimension(60, 13));
    paneArmy2.add(dspMilPow);

    jLabel3.setFont(new java.awt.Font("MS UI Gothic", 1, 14)); // NOI18N
    jLabel3.setForeground(new java.awt.Color(255, 255, 255));
    jLabel3.setText("士気");
    paneArmy2.add(jLabel3);
    paneArmy2.add(barMoral);

    dspMoral.setBackground(new java.awt.Color(0, 0, 0));
    dspMoral.setFont(new java.awt.Font("MS UI Gothic", 1, 14)); // NOI18N
    dspMoral.setForeground(new java.awt.Color(255, 255, 255));
    dspMoral.setText("0");
    dspMoral.setPreferredSize(new java.awt.Dimension(60, 13));
    paneArmy2.add(dspMoral);

    jLabel4.setFont(new java.awt.Font("MS UI Gothic", 1, 14)); // NOI18N
    jLabel4.setForeground(new java.awt.Color(255, 255, 255));
    jLabel4.setText("兵糧");
    paneArmy2.add(jLabel4);
    paneArmy2.add(barFood);
    // Food bars run from 0 to 10 and JProgressBar clamps values outside that range, so a food of
    // 12 fills the bar while the label reads 1200.
    barFood.setMaximum(10);

    barFood2.setMaximum(10);

    dspFood.setBackground(new java.awt.Color(0, 0, 0));
    dspFood.setFont(new java.awt.Font("MS UI Gothic", 1, 14)); // NOI18N
    dspFood.setForeground(new java.awt.Color(255, 255, 255));
    dspFood.setText("0");
    dspFood.setPreferredSize(new java.awt.Dimension(60, 13));
    paneArmy2.add(dspFood);

    paneArmy3.setBackground(new java.awt.Color(0, 0, 0));

    dspArmyName1.setFont(new java.awt.Font("MS UI Gothic", 1, 14)); // NOI18N
    dspArmyName1.setForeground(new java.awt.Color(255, 255, 255));
    dspArmyName1.setText("（ああ軍）陸奥勢");
    dspArmyName1.setPreferredSize(new java.awt.Dimension(240, 20));
    paneArmy3.add(dspArmyName1);

    dspArmyAction1.setFont(new java.awt.Font("MS UI Gothic", 1, 12)); // NOI18N
    dspArmyAction1.setForeground(new java.awt.Color(255, 255, 255));
    dspArmyAction1.setText("大谷隊攻撃");
    dspArmyAction1.setPreferredSize(new java.awt.Dimension(240, 20));
    paneArmy3.add(dspArmyAction1);

    jLabel9.setFont(new java.awt.Font("MS UI Gothic", 1, 18)); // NOI18N
    jLabel9.setForeground(new java.awt.Color(255, 255, 255));
    jLabel9.setPreferredSize(new java.awt.Dimension(240, 20));
    paneArmy3.add(jLabel9);

    jLabel8.setFont(new java.awt.Font("MS UI Gothic", 1, 14)); // NOI18N
    jLabel8.setForeground(new java.awt.Color(255, 255, 255));
    jLabel8.setText("兵力");
    paneArmy3.add(jLabel8);
    paneArmy3.add(barMiliPow2);

    dspMilPow2.setBackground(new java.awt.Color(0, 0, 0));
    dspMilPow2.setFont(new java.awt.Font("MS UI Gothic", 1, 14)); // NOI18N
    dspMilPow2.setForeground(new java.awt.Color(255, 255, 255));
    dspMilPow2.setText("0");
    dspMilPow2.setPreferredSize(new java.awt.Dimension(60, 13));
    paneArmy3.add(dspMilPow2);

    jLabel10.setFont(new java.awt.Font("MS UI Gothic", 1, 14)); // NOI18N
    jLabel10.setForeground(new java.awt.Color(255, 255, 255));
    jLabel10.setText("士気");
    paneArmy3.add(jLabel10);
    paneArmy3.add(barMoral2);

    dspMoral2.setBackground(new java.awt.Color(0, 0, 0));
    dspMoral2.setFont(new java.awt.Font("MS UI Gothic", 1, 14)); // NOI18N
    dspMoral2.setForeground(new java.awt.Color(255, 255, 255));
    dspMoral2.setText("0");
    dspMoral2.setPreferredSize(new java.awt.Dimension(60, 13));
    paneArmy3.add(dspMoral2);

    jLabel12.setFont(new java.awt.Font("MS UI Gothic", 1, 14)); // NOI18N
    jLabel12.setForeground(new java.awt.Color(255, 255, 255));
    jLabel12.setText("兵糧");
    paneArmy3.add(jLabel12);
    paneArmy3.add(barFood2);

    dspFood2.setBackground(new java.awt.Color(0, 0, 0));
    dspFood2.setFont(new java.awt.Font("MS UI Gothic", 1, 14)); // NOI18N
    dspFood2.setForeground(new java.awt.Color(255, 255, 255));
    dspFood2.setText("0");
    dspFood2.setPreferredSize(new java.awt.Dimension(60, 13));
    paneArmy3.add(dspFood2);

    // Places the two army panels side by side at fixed widths of 264 and 258 and a height of 156,
    // inside the black top panel.
    javax.swing.GroupLayout paneArmyLayout = new javax.swing.GroupLayout(paneArmy);
    paneArmy.setLayout(paneArmyLayout);
    paneArmyLayout.setHorizontalGroup(
      paneArmyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(paneArmyLayout.createSequentialGroup()
        .addGap(21, 21, 21)
        .addComponent(paneArmy2, javax.swing.GroupLayout.PREFERRED_SIZE, 264, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(52, 52, 52)
        .addComponent(paneArmy3, javax.swing.GroupLayout.PREFERRED_SIZE, 258, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(23, Short.MAX_VALUE))
    );
    paneArmyLayout.setVerticalGroup(
      paneArmyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(paneArmyLayout.createSequentialGroup()
        .addGap(18, 18, 18)
        .addGroup(paneArmyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(paneArmy2, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(paneArmy3, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(66, Short.MAX_VALUE))
    );

    getContentPane().add(paneArmy, java.awt.BorderLayout.NORTH);

    dspLog.setForeground(java.awt.Color.WHITE);
    dspLog.setBackground(java.awt.Color.BLACK);
    // The log area sits in the center and takes the space left after the top army panel and the
    // bottom controls.
    jScrollPane1.getViewport().add(dspLog, null);

    jScrollPane1.setPreferredSize(new java.awt.Dimension(200, 200));
    getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

    jPanel1.setPreferredSize(new java.awt.Dimension(612, 30));

    jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel1.setText("進行速度");
    jLabel1.setPreferredSize(new java.awt.Dimension(60, 13));
    jPanel1.add(jLabel1);

    cmbSpeed.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "遅", "普通", "速" }));
    cmbSpeed.setPreferredSize(new java.awt.Dimension(60, 20));
    cmbSpeed.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmbSpeedActionPerformed(evt);
      }
    });
    // Set after the listener is added, so it fires cmbSpeedActionPerformed; index 1 gives a wait
    // of 3.
    cmbSpeed.setSelectedIndex(1);
    jPanel1.add(cmbSpeed);

    btnStartStop.setText("開始");
    btnStartStop.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnStartStopActionPerformed(evt);
      }
    });
    jPanel1.add(btnStartStop);

    btnResult.setText("最後まで");
    btnResult.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnResultActionPerformed(evt);
      }
    });
    jPanel1.add(btnResult);

    btnClose.setText("閉");
    btnClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnCloseActionPerformed(evt);
      }
    });
    jPanel1.add(btnClose);

    getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

    pack();
  }// </editor-fold>//GEN-END:initComponents

  private void cmbSpeedActionPerformed(java.awt.event.ActionEvent evt)
  {//GEN-FIRST:event_cmbSpeedActionPerformed
    // Index 0 (slow) to 2 (fast) maps to a wait of 4 down to 2, so a slower choice gives a larger
    // wait; changing the combo mid-battle updates the thread already running.
    int sel = cmbSpeed.getSelectedIndex();
    // 速度を変更
    sel = 4 - sel; // (2--4)

    // 速度を設定
    fightThread.setWait(sel);
  }//GEN-LAST:event_cmbSpeedActionPerformed

  private void btnStartStopActionPerformed(java.awt.event.ActionEvent evt)
  {//GEN-FIRST:event_btnStartStopActionPerformed
    // 開始
    if (isStarted == false)
    {
      // 速度を設定
      int sel = cmbSpeed.getSelectedIndex();
      // The wait is reapplied because setInitialWarData replaced the thread that received the
      // combo's earlier setting.
      sel = 4 - sel; // (2--4)
      fightThread.setWait(sel);
      // Running state, wait and turn 1 are all set on the thread before start, so it begins with
      // them in place.
      fightThread.setRunnning(true);
      fightThread.setTurn(1);
      fightThread.start();
      isStarted = true;
    }
    else
    {
      // After the first click the toggle state alone decides: deselected pauses the thread,
      // selected resumes it.
      if (btnStartStop.isSelected() == false)
      {
        fightThread.stopThread();
      }
      else
      {
        fightThread.restartThread();
      }
    }

    // The text follows the toggle state after the click, so it reads 停止 while running and 開始 while
    // paused or not yet started.
    if (btnStartStop.isSelected())
    {
      btnStartStop.setText("停止");
    }
    else
    {
      btnStartStop.setText("開始");
    }
  }//GEN-LAST:event_btnStartStopActionPerformed

  private void btnResultActionPerformed(java.awt.event.ActionEvent evt)
  {//GEN-FIRST:event_btnResultActionPerformed
    // 終了
    // Stops the run (waking a paused thread so it ends) and drops the wait, then jumps straight to
    // the last turn's data.
    fightThread.setRunnning(false);
    fightThread.setWait(0);
    fightThread.restartThread();

    // The last element is the final turn, e.g. index 4 of 5; this needs a non-empty vector, and
    // the toggle button keeps its state and text.
    WarTurnData war = (WarTurnData)warTurnVector.elementAt(warTurnVector.size() - 1);
    setWarData(war);
  }//GEN-LAST:event_btnResultActionPerformed

  private void btnCloseActionPerformed(java.awt.event.ActionEvent evt)
  {//GEN-FIRST:event_btnCloseActionPerformed
    // Stops the running or paused thread and hides; setInitialWarData makes a new thread, so the
    // dialog can be shown again.
    fightThread.setRunnning(false);
    fightThread.restartThread();
    this.setVisible(false);
  }//GEN-LAST:event_btnCloseActionPerformed

  public JComboBox getCmbSpeed()
  {
    return cmbSpeed;
  }

  public void setCmbSpeed(JComboBox cmbSpeed)
  {
    // Replacing the combo only swaps the reference read by the handlers; the shown combo and its
    // listener stay as built in initComponents.
    this.cmbSpeed = cmbSpeed;
  }

  void setMoral(int aValue)
  {
    // Updates only the left army's morale bar; its number label and the right side are left as
    // they are.
    barMoral.setValue(aValue);
  }

  public Vector getWarTurnVector()
  {
    return warTurnVector;
  }

  public void setWarTurnVector(Vector warTurnVector)
  {
    this.warTurnVector = warTurnVector;
  }

  /**
   * ログを表示
   * @param aItem
   */
  public void setLog(WarTurnData aItem)
  {
    // 設定
    String log = aItem.getLog();
    // Replaces the whole log text rather than appending, so only the given turn's log shows.
    dspLog.setText(log);
  }

  /**
   * 戦データを表示
   * @param aItem
   */
  public void setWarData(WarTurnData aItem)
  {
    // 設定
    barFood.setValue(aItem.getFood());
    // Zero or less turns the label red and shows the raw value, e.g. -2 reads -2, while a positive
    // food gets two extra zeros, e.g. 3 reads 300.
    if (aItem.getFood() <= 0)
    {
      dspFood.setForeground(Color.RED);
      dspFood.setText("" + aItem.getFood());
    }
    else
    {
      dspFood.setForeground(Color.WHITE);
      dspFood.setText("" + aItem.getFood() + "00");
    }

    // The right side's food label reads 0 for any value at or below zero and gets two extra zeros
    // otherwise.
    barFood2.setValue(aItem.getFoodDeffence());
    if (aItem.getFoodDeffence() <= 0)
    {
      dspFood2.setForeground(Color.RED);
      dspFood2.setText("0");
    }
    else
    {
      dspFood2.setForeground(Color.WHITE);
      dspFood2.setText("" + aItem.getFoodDeffence() + "00");
    }

    // Morale is shown with no added zeros; the left label reads 0 at or below zero.
    barMoral.setValue(aItem.getMoral());
    if (aItem.getMoral() <= 0)
    {
      dspMoral.setForeground(Color.RED);
      dspMoral.setText("0");
    }
    else
    {
      dspMoral.setForeground(Color.WHITE);
      dspMoral.setText("" + aItem.getMoral());
    }
    // The right side's morale label shows the raw value even when negative; only its colour
    // depends on the sign.
    barMoral2.setValue(aItem.getMoralDeffence());
    if (aItem.getMoralDeffence() <= 0)
    {
      dspMoral2.setForeground(Color.RED);
    }
    else
    {
      dspMoral2.setForeground(Color.WHITE);
    }
    dspMoral2.setText("" + aItem.getMoralDeffence());

    String log = aItem.getLog();

    // アクション
    dspArmyAction.setText(aItem.getMsgOffence());
    // The offence message goes under the left army name and the defence message under the right.
    dspArmyAction1.setText(aItem.getMsgDiffence());

    // Written last, so after setWarData the log area holds that turn's log, the same text setLog
    // would show.
    dspLog.setText(log);
  }
  // <editor-fold defaultstate="collapsed" desc="Variables declaration">
  //GEN-BEGIN:variables



  private javax.swing.JProgressBar barFood;
  private javax.swing.JProgressBar barFood2;
  private javax.swing.JProgressBar barMiliPow2;
  private javax.swing.JProgressBar barMilitaryPower;
  private javax.swing.JProgressBar barMoral;
  private javax.swing.JProgressBar barMoral2;
  private javax.swing.JButton btnClose;
  private javax.swing.JButton btnResult;
  private javax.swing.JToggleButton btnStartStop;
  private javax.swing.JComboBox cmbSpeed;
  private javax.swing.JLabel dspFood;
  private javax.swing.JLabel dspFood2;
  private javax.swing.JTextArea dspLog;
  private javax.swing.JLabel dspMilPow;
  private javax.swing.JLabel dspMilPow2;
  private javax.swing.JLabel dspMoral;
  private javax.swing.JLabel dspMoral2;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel10;
  private javax.swing.JLabel jLabel12;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel8;
  private javax.swing.JLabel jLabel9;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JPanel paneArmy;
  private javax.swing.JPanel paneArmy2;
  private javax.swing.JPanel paneArmy3;
  private javax.swing.JLabel dspArmyAction;
  private javax.swing.JLabel dspArmyAction1;
  private javax.swing.JLabel dspArmyName;
  private javax.swing.JLabel dspArmyName1;

  // 戦闘データ
  private Vector warTurnVector = new Vector();
}
//GEN-END:variables
//</editor-fold>
