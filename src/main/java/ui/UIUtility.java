package ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

/**
 * Static helpers that build and show the game's modal dialogs and labels.
 */
public class UIUtility {

  /**
   * ラジオボタンが並んだダイアログを表示します。
   * @param parentWindow Component 親ウィンドウ
   * @param selectLabels String[] 選択肢ラベル一覧
   * @return int 選択されたボタンの添え字、未選択なら-1
   */
  public static int showRadioDialog(Component parentWindow, String[] selectLabels) {
    JPanel buf = new JPanel();
    JRadioButton[] rBtns = new JRadioButton[selectLabels.length];
    //ボタン生成
    ButtonGroup btnGroup = new ButtonGroup();
    for (int i = 0; i < selectLabels.length; i++) {
      rBtns[i] = new JRadioButton();
      rBtns[i].setText(selectLabels[i]);
      btnGroup.add(rBtns[i]);
      buf.add(rBtns[i]);
    }
    //通常のダイアログ
    JOptionPane.showMessageDialog(parentWindow, buf);
    //選択されたボタンを探す
    for (int i = 0; i < rBtns.length; i++) {
      if (rBtns[i].isSelected()) {
        return i;
      }
    }
    return -1;
  }

  /**
   * タイトル付きのテキストエリアを表示します。
   * @param parentWindow Component 親ウィンドウ
   * @param title String テキストエリアのタイトル
   * @param textAreaContent String テキストエリアに表示したい文章
   */
  public static void showTextAreaDialog(Component parentWindow, String title,
                                        String textAreaContent) {
    JPanel showBase = new JPanel();
    JTextPane titleText = new JTextPane();
    JTextArea textArea = new JTextArea();
    //タイトル設定
    titleText.setBackground(Color.LIGHT_GRAY);
    titleText.setFont(new Font("Dialog", Font.BOLD, 12));
    titleText.setText(title);
    textArea.setText(textAreaContent);
    //showBaseにテキストエリアとタイトルを設定
    showBase.setLayout(new BorderLayout());
    showBase.add(titleText, BorderLayout.NORTH);
    showBase.add(textArea, BorderLayout.CENTER);
    //ダイアログの表示
    JOptionPane.showMessageDialog(parentWindow, showBase, "MHS-X", JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * ラジオボタンの並んだ確認ダイアログを表示します。
   * @param parentWindow Component 親ウィンドウ
   * @param selectLabels String[] 選択肢ラベル一覧
   * @param title String ダイアログのタイトル
   * @return int 選択された選択肢の添え字、キャンセルまたは未選択なら-1
   */
  public static int showRadioConfirmDialog(Component parentWindow,
                                           String[] selectLabels, String title) {
    JPanel buf;
    //選択肢ラベルの数だけボタンを作成
    JRadioButton[] rBtns = new JRadioButton[selectLabels.length];
    ButtonGroup btnGroup;
    buf = new JPanel();
    btnGroup = new ButtonGroup();
    //選択肢ラベルの数だけボタン生成
    for (int i = 0; i < selectLabels.length; i++) {
      //ボタン用意
      rBtns[i] = new JRadioButton();
      //選択肢ラベル追加
      rBtns[i].setText(selectLabels[i]);
      //ボタングループへ追加
      btnGroup.add(rBtns[i]);
      //ボタンを表示用パネルへ追加
      buf.add(rBtns[i]);
    }
    //ダイアログの表示
    if (JOptionPane.showConfirmDialog(parentWindow, buf, title, JOptionPane.OK_CANCEL_OPTION) !=
        JOptionPane.OK_OPTION) {
      return -1;
    }
    for (int i = 0; i < rBtns.length; i++) {
      //ボタンが選択済みかを確認
      if (rBtns[i].isSelected()) {
        //選択された
        return i;
      }
    }
    return -1;
  }

  /**
   * 選択肢ラベルの数だけボタンが並んだダイアログを表示します。
   * @param parentWindow Component 親ウィンドウ
   * @param selectLabels String[] 選択肢ラベル
   * @param title String ダイアログのタイトル
   * @return int 選択されたボタンの番号
   */
  public static int showMultiButtonDialog(Component parentWindow,
                                          String[] selectLabels, String title) {
    // The return value is the index of the clicked label, or JOptionPane.CLOSED_OPTION (-1) if the
    // dialog is closed. The last label is the default button. An empty array throws here.
    return JOptionPane.showOptionDialog(parentWindow, "", title,
                                        JOptionPane.YES_NO_CANCEL_OPTION,
                                        JOptionPane.QUESTION_MESSAGE, null,
                                        selectLabels,
                                        selectLabels[selectLabels.length - 1]);
  }

  /**
   * ラジオボタンの付いたパネルを取得します。
   * @param selectLabels 選択肢ラベル
   * @return 選択肢ラベルにしたがうラジオボタンの並んだパネル
   */
  public static JPanel getRadioPanel(String[] selectLabels) {
    JPanel buf;
    //選択肢ラベルの数だけボタンを作成
    JRadioButton[] rBtns = new JRadioButton[selectLabels.length];
    ButtonGroup btnGroup;
    buf = new JPanel();
    // The buttons are only reachable through the returned panel's components. Callers must inspect
    // those to find the choice.
    btnGroup = new ButtonGroup();
    //選択肢ラベルの数だけボタン生成
    for (int i = 0; i < selectLabels.length; i++) {
      //ボタン用意
      rBtns[i] = new JRadioButton();
      //選択肢ラベル追加
      rBtns[i].setText(selectLabels[i]);
      //ボタングループへ追加
      btnGroup.add(rBtns[i]);
      //ボタンを表示用パネルへ追加
      buf.add(rBtns[i]);
    }
    return buf;
  }

  /**
   * リンク文字列を表すラベルを作成します。
   * @param linkStr String リンク文字列
   * @param flag boolean この値がtrueの場合下線が引かれます。
   * @return JLabel リンク文字列を表すラベル
   */
  public static JLabel createLinkLabel(String linkStr, boolean flag) {
    JLabel artLink = new JLabel();
    //幅、高さの指定
    artLink.setPreferredSize(new Dimension(linkStr.length() * 20, 20));
    //フォントの指定
    artLink.setFont(new Font("Dialog", Font.PLAIN, 14));
    if (flag) {
      //下線を引く場合
      //マウスカーソルの変更
      artLink.setCursor(new Cursor(Cursor.HAND_CURSOR));
      //フォントの色変更「黄」
      artLink.setForeground(Color.YELLOW);
      //下線をつける
      artLink.setText("<html><u>" + linkStr + "</u></html>");
    } else {
      //下線を引かない場合
      //マウスカーソルを元に戻す
      artLink.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      //フォントの色「白」
      artLink.setForeground(Color.WHITE);
      artLink.setText(linkStr);
    }
    return artLink;
  }

  /**
   * 質問ダイアログを表示します。
   * OKとキャンセルの選択肢があります。
   * @param parent Component JOptionPane呼び出し用の親ウィンドウ
   * @param question String 質問文
   * @return int JOptionPane.showConfirmDialogの戻り値
   */
  public static int showQuestionMessage(Component parent, String question) {
    return JOptionPane.showConfirmDialog(parent, question, "兵法戦国史",
                                         JOptionPane.OK_CANCEL_OPTION);
  }

  /**
   * インフォメーションダイアログを表示します。
   * @param parent Component JOptionPane呼び出し用の親ウィンドウ
   * @param information String 表示する内容
   */
  public static void showInformationMessage(Component parent,
                                            String information) {
    showInformationMessage(parent, information, "兵法戦国史");
  }

  /**
   * インフォメーションダイアログを表示します。
   * @param parent Component JOptionPane呼び出し用の親ウィンドウ
   * @param information String 表示する内容
   * @param title String ダイアログタイトル
   */
  public static void showInformationMessage(Component parent,
                                            String information,
                                            String title) {
    JOptionPane.showMessageDialog(parent, information, title,
                                  JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * リスト付きのダイアログを表示します。
   * @param parentWindow Component JOptionPane呼び出し用の親ウィンドウ
   * @param keys Vector 表示リスト(スクロール)
   * @param description String ダイアログタイトル
   * @return int 選択された項目の番号
   */
  public static int showListDialogNew(Component parentWindow, Vector keys,
                                      String description) {
    JScrollPane scrShow = new JScrollPane();
    JList lstUnitList = new JList();
    JPanel pnlShow = new JPanel();
    //JScrollPaneの設定
    scrShow.setPreferredSize(new Dimension(100, 120));
    scrShow.getViewport().add(lstUnitList, null);
    pnlShow.add(scrShow, BorderLayout.CENTER);
    lstUnitList.setListData(keys);
    //ダイアログ表示、閉じられたかキャンセルされた場合は-1を返す
    int result = JOptionPane.showConfirmDialog(parentWindow, pnlShow, description,
                                               JOptionPane.OK_CANCEL_OPTION);
    // Both closing and Cancel count as no choice.
    if (result == JOptionPane.CLOSED_OPTION || result == JOptionPane.CANCEL_OPTION) {
      return -1;
    }
    //どの項目も選択されていない(存在しない)場合,-1を返す
    if (lstUnitList.getSelectedIndex() == -1) {
      return -1;
    }
    //問題なければ選択したリストアイテムの添え字を返す
    return lstUnitList.getSelectedIndex();
  }

  /**
   * リストから選択して項目を抽出するダイアログを表示します。
   * 項目が選択されるまで繰り返し表示します。
   * @param parentWindow Component JOptionPane呼び出し用の親ウィンドウ
   * @param keys Vector 選択項目一覧
   * @param description String リストの上に表示する説明
   * @return int 選択されたリストアイテムの位置
   */
  public static int showListDialog(Component parentWindow, Vector keys,
                                   String description) {
    JList lstUnitList = new JList();
    JPanel pnlShow = new JPanel();
    JLabel lblDescription = new JLabel();
    lblDescription.setText(description);
    //ダイアログの作成
    pnlShow.add(lstUnitList, BorderLayout.CENTER);
    pnlShow.add(lblDescription, BorderLayout.NORTH);
    lstUnitList.setListData(keys);
    JOptionPane.showMessageDialog(parentWindow, pnlShow, "兵法戦国史",
                                  JOptionPane.PLAIN_MESSAGE);
    // Having no selection reopens the dialog by calling this method again. The user cannot leave
    // without choosing, and each repeat adds a stack frame. With an empty keys list this never
    // ends.
    if (lstUnitList.getSelectedIndex() == -1) {
      return showListDialog(parentWindow, keys, description);
    }
    return lstUnitList.getSelectedIndex();
  }
}
