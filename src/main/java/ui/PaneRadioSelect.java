/*
 * Shows one mutually exclusive radio button per label, all sharing a fixed 300-pixel height, and
 * reports which one is chosen by its index.
 */
package ui;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PaneRadioSelect extends JPanel {
    JRadioButton[] radio;

    public JRadioButton[] getRadio() {
        return radio;
    }

    /**
     * A ButtonGroup allows at most one selection, so the first match is the only one; -1 means
     * nothing is chosen, as after construction with select -1.
     */
    public int getSelectedIndex(){
      for (int i=0; i<radio.length; i++) {
        if(radio[i].isSelected()){
          return i;
        }
      }

      //選択なし
      return -1;
    }

    public PaneRadioSelect(String[] list) {
        this(list, -1);
    }

    public PaneRadioSelect(String[] list, int select) {
        radio = new JRadioButton[list.length];
        ButtonGroup bg = new ButtonGroup();
        // Each button gets an equal share of 300 pixels, e.g. 4 labels give 75 each; an empty list
        // throws ArithmeticException here.
        int y = 300 / list.length;

        for (int i = 0; i < list.length; i++) {
            radio[i] = new JRadioButton();
            radio[i].setText(list[i]);
            radio[i].setPreferredSize(new Dimension(400, y));
            radio[i].setFont(new Font("MS UI Gothic", Font.BOLD, 20));
            bg.add(radio[i]);
            add(radio[i]);
            if (i == select) {
                radio[i].setSelected(true);
            }
        }
    }
}
