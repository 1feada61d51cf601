/*
 * Starts the program: main sets the system look and feel, then the constructor shows a small
 * non-modal wait dialog, builds the main frame, passes the dialog to it through setInit and only
 * then shows the frame.
 */
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.UIManager;

import ui.DWait;
import ui.FrameMain;

public class Application1 {
	/**
	 * This is false and nothing shown sets it, so the constructor always takes the validate branch
	 * instead of pack.
	 */
	boolean packFrame = false;

	//アプリケーションの構築
	public Application1() {
		DWait dw=new DWait();
		Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
		dw.setLocation(d.width/2-100,d.height/3);
		dw.setSize(200,100);
		dw.setModal(false);
		dw.setVisible(true);

		FrameMain frame = new FrameMain();
		//パック
		if (packFrame) {
			frame.pack();
		}
		else {
			frame.validate();
		}
		
		frame.setInit(dw);
		//表示
		frame.setVisible(true);
	}
	//メイン メソッド
	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		new Application1();
	}
}
