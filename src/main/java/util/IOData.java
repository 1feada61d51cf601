/*
 * Reads and writes the game's data files: scenario files under ini/ (warlords, armies, provinces,
 * a year-by-year battle log), per-save files under save/ named with _b.dat, _c.dat, _a.dat and
 * _com.xml suffixes, and the save-slot list save/files.ini. The text files are read and written
 * line by line as Shift_JIS. Each record starts with a line whose first comma token begins with
 * '.', and a fixed number of data lines follows it in a fixed order. Reading stops at a line "EOF"
 * or at end of stream. Each save method writes the same layout its reader parses, so such a pair
 * must change together. Most failures are caught and printed, and readers then return what they
 * collected so far.
 */
package util;

import common.Bushou;
import common.FUNCTIONS;
import common.Gun;
import common.Kuni;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import logic.MainLogic;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * All members are static and the class keeps no state between calls, so each method opens, reads
 * or rewrites, and closes its own files.
 */
public class IOData {
	/**
	 * すべてのファイルを削除する。
	 *
	 */
	public static void delFile( Object[] fileNames){

		// Each element's toString is cut at its first comma, and the prefix becomes the save name.
		// For example, "slot1,Name,..." gives "slot1", which deletes save/slot1_b.dat,
		// save/slot1_c.dat, save/slot1_a.dat and save/slot1_com.xml and removes the slot's line
		// from files.ini. An element without a comma makes indexOf return -1, so substring throws
		// and the catch ends the loop for the remaining elements.
		try{
			// すべてのファイル名を削除
			for( int i =0; i < fileNames.length;i++){
				String st = fileNames[i].toString();
				st = st.substring( 0, st.indexOf(","));
				// bushou
				String FILE_SAVE_BUSHOU = "save/"+st+"_b.dat";
				File fileBushou = new File(FILE_SAVE_BUSHOU);
				// File.delete returns false rather than throwing when the file is absent, so a
				// save that lacks one of the four files is still cleaned up.
				fileBushou.delete();
				// 国
				String FILE_SAVE_KUNI = "save/"+st+"_c.dat";
				File fileKuni = new File(FILE_SAVE_KUNI);
				fileKuni.delete();
				// 軍
				String FILE_SAVE_GUN = "save/"+st+"_a.dat";
				File fileGun = new File(FILE_SAVE_GUN);
				fileGun.delete();
				//武将のコメントファイル削除
				String FILE_SAVE_COMMENT = "save/"+st+"_com.xml";
				File fileComment = new File( FILE_SAVE_COMMENT);
				// The list update comes after the deletions, so a slot line is removed only once
				// its files have been handled.
				fileComment.delete();

				//ファイルリストの更新
				updateFileList( st);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 戦歴ログの初期化
	 *
	 */
	public static void initLog(){

		String FILE_LOG ="ini/img_Log.dat";
		try{
				// ファイル書き込みオブジェクト作成
				File fileLog = new File( FILE_LOG);
				// A FileWriter opened without the append flag truncates the file, so writing the
				// empty string leaves ini/img_Log.dat empty for later upDateLog calls.
				FileWriter writerLog = new FileWriter(fileLog);
				// バッファ制
				BufferedWriter brWriterLog = new BufferedWriter(writerLog);

				brWriterLog.write("");

				//ファイルクローズ
				brWriterLog.close();
				writerLog.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
/**
 * 戦歴ログの読み込み
 * @param yearStart
 * @param yearEnd
 * @return
 */
	public static Vector readLogVector( int yearStart, int yearEnd){

		// Calls readLog once for each year from yearStart to yearEnd inclusive, and each call
		// rescans the whole log file. Years without a section return "" and are left out, so with
		// 1560 to 1562 and only 1561 logged, the Vector holds one string. If yearStart is greater
		// than yearEnd, the Vector is empty.
		Vector ret = new Vector();
		for( int i = yearStart;i <= yearEnd;i++){
			String str = readLog( i);
			if( str.length() > 0)
				ret.addElement ( str);
		}
		return ret;
	}

	/**
	 * 戦歴ログの読み込み
	 *
	 */
	public static String readLog(int year){
		// A year's section starts at a line whose first comma token is '#' plus the year, such as
		// "#1561". The result begins with "1561年\n" and then holds each following line plus "\n",
		// up to the next '#' line, "EOF" or end of file. If the year is absent, the result is "".
		String FILE_LOG ="ini/img_Log.dat";
		String ret_str = "";
		boolean isFind = false;
		try{
			// 戦歴ログの読み込み
			// ファイル読み込みオブジェクト作成
				File fileLog = new File( FILE_LOG);
				FileInputStream readerLog = new FileInputStream(fileLog);
				InputStreamReader inReaderLog = new InputStreamReader(readerLog, "SJIS");
				// バッフ
				BufferedReader brReaderLog = new BufferedReader(inReaderLog);

				String s_readLine;
				while(((s_readLine = brReaderLog.readLine()) != null) && !s_readLine.equals("EOF")){

					// This check runs before the header test below, so the header line itself is
					// never appended; only the lines after it are.
					if( isFind){
						// Only the first matching section is returned, because the next '#' header
						// ends the scan through break.
						if( s_readLine.length() > 0 && s_readLine.charAt(0) =='#'){
							isFind = false;
							break;
						}
						ret_str += s_readLine+"\n";
					}

					String key = FUNCTIONS.extNextToken(new StringTokenizer(s_readLine, ","));
					if( key.length() > 0 && key.charAt(0) == '#'){
						// A header whose digits are not that year leaves isFind false, so its
						// lines are skipped.
						if( FUNCTIONS.extParseInt(key.substring(1)) == year){
							isFind = true;
							ret_str += (year+"年\n");
						}
					}
				}
					//それぞれクローズ
				brReaderLog.close();
				inReaderLog.close();
				readerLog.close();

			}catch (FileNotFoundException e){
				System.out.println(e);
			}catch (IOException e){
				System.out.println(e);
			}catch(Exception e){
				e.printStackTrace();
			}
			finally{
				// A return inside finally discards any exception thrown before it, so callers
				// always get a String, possibly partial or empty, and never see the error.
				return ret_str;
			}
	}
	/**
	 * 戦歴ログ書き込み
	 * @param str 書き込むログ
	 */
	public static void upDateLog(String str){
		// The whole log is read first through getFileVector, which drops an "EOF" line and
		// everything after it, and then written back, with str appended last and no trailing
		// newline. Because the next call splits the file into lines again and adds a newline after
		// each one, the next appended text starts on its own line. If the log file is missing,
		// getFileVector throws before the output stream is opened, so nothing is written.
		String FILE_LOG ="ini/img_Log.dat";
		try{
			// ログデータリスト
			Vector vector_log = getFileVector( FILE_LOG);

			// ログファイルの上書き
			FileOutputStream writerLog = new FileOutputStream(FILE_LOG);
				OutputStreamWriter outWriterLog = new OutputStreamWriter(writerLog, "SJIS");
				// バッファ制
				BufferedWriter brWriterLog = new BufferedWriter(outWriterLog);
				for( int i = 0; i < vector_log.size(); i++){
					brWriterLog.write((vector_log.elementAt( i)).toString());
					brWriterLog.newLine();
				}
				// str goes in as is, so a multi-line entry must carry its own internal line
				// breaks.
				brWriterLog.write( str);
				//ファイルクローズ
				brWriterLog.close();
				outWriterLog.close();
				writerLog.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * ファイルのコピー
	 * @param baseFile コピー元ファイル
	 * @param copyFile コピー先ファイル
	 */
	public static void copyFile( String baseFile, String copyFile){
		File from = new File( baseFile);
		File dest = new File( copyFile);

		try{
			 // createNewFile only creates an empty file when none exists; the FileOutputStream
			 // below truncates dest in either case.
			 dest.createNewFile();
			 FileInputStream in = new FileInputStream( baseFile);
			 InputStreamReader inReader = new InputStreamReader(in, "SJIS");
			 BufferedReader brReader = new BufferedReader(inReader);

			 FileOutputStream out = new FileOutputStream( dest);
			 OutputStreamWriter outWriter = new OutputStreamWriter(out, "SJIS");
			 BufferedWriter brWriter = new BufferedWriter(outWriter);

			 String s_readLine = "";
			 // The copy goes line by line through Shift_JIS, so every line, including the last,
			 // ends with the platform line separator written by newLine.
			 while((s_readLine = brReader.readLine()) != null) {
				 brWriter.write( s_readLine);
				 brWriter.newLine();
			 }
			 brReader.close();
			 brWriter.close();
			 outWriter.close();
			 out.close();
			 inReader.close();
			 in.close();
			 
		}catch( Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 国名の読み込み
	 *
	 */
	public static Vector readKuniNames(){
		// Collects only the first comma token of the line after each '.' record line, which is the
		// province name. Names come out in file order, so a name's index in the Vector is its
		// position in the file, not its ID.
		String FILE_KUNI = "ini/img_Kuni.dat";
		Vector ret= new Vector();

		try{
				//////////// 国の読み込み
			// ファイル読み込みオブジェクト作成
				File fileKuni = new File( FILE_KUNI);
				FileInputStream readerKuni = new FileInputStream( fileKuni);
				InputStreamReader inReaderKuni = new InputStreamReader(readerKuni, "SJIS");
				// バッフ
				BufferedReader brReaderKuni = new BufferedReader(inReaderKuni);

				String s_readLine;
				while(((s_readLine = brReaderKuni.readLine()) != null) && !s_readLine.equals("EOF")){
					// IDが含まれる行に到達したら
					String key = FUNCTIONS.extNextToken(new StringTokenizer(s_readLine, ","));
					if( key.length() > 0 && key.charAt(0) =='.'){
						// The next line is read directly, so the record's later lines come back to
						// the outer loop, which skips them because they don't start with '.'.
						s_readLine = brReaderKuni.readLine();
						StringTokenizer tokenText = new StringTokenizer(s_readLine, ",");
						ret.addElement(tokenText.nextToken());	//0 国名
					}
				}
				//ファイルクローズ
					brReaderKuni.close();
					inReaderKuni.close();
					readerKuni.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * 軍所属武将の読み込み
	 *
	 */
	public static Vector readBushouVector( int gunID_In, String FILE_BUSHOU){
		// Parses every warlord record in the file but keeps only those whose army ID equals
		// gunID_In. This variant reads five fields from the army line and does not read the
		// initial mobilization value that the all-warlords reader takes as the sixth field.
		Vector ret = new Vector();
		try{
			// 武将の読み込み
			// ファイル読み込みオブジェクト作成
				File fileBushou = new File( FILE_BUSHOU);
				FileInputStream readerBushou = new FileInputStream(fileBushou);
				InputStreamReader inReaderBushou = new InputStreamReader(readerBushou, "SJIS");
				// バッフ
				BufferedReader brReaderBushou = new BufferedReader(inReaderBushou);

				Bushou bushou;
				String s_readLine = "";
				while(((s_readLine = brReaderBushou.readLine()) != null)&& !s_readLine.equals("EOF")){
					// IDが含まれる行に到達したら
					String key = FUNCTIONS.extNextToken(new StringTokenizer(s_readLine, ","));
					// A record is the ".ID" line plus five data lines: name line, five abilities,
					// charm line, gun line and emblem line. The reads below depend on that exact
					// order.
					if( key.length() > 0 && key.charAt(0) =='.'){
						bushou = new Bushou();
						bushou.ID = FUNCTIONS.extParseInt(key.substring(1));
						s_readLine = brReaderBushou.readLine();

						StringTokenizer tokenText = new StringTokenizer(s_readLine, ",");
						// The name is taken with nextToken directly, so an empty name line throws
						// NoSuchElementException; the outer catch then ends the read and returns
						// the warlords collected so far.
						bushou.name = tokenText.nextToken();	//0 名前
						bushou.firstName = FUNCTIONS.extNextToken( tokenText);	//1 名
						if(bushou.firstName.equals("N"))
							bushou.firstName = "";
						bushou.setBirthYear( FUNCTIONS.extParseInt(FUNCTIONS.extNextToken( tokenText))); //2 生年
						// A birth year of 0 is replaced with 1530.
						if(bushou.getBirthYear() == 0)
							bushou.setBirthYear( 1530);
						int born = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));//3 Bornフラグ
						// Any value of 1 or more marks the warlord as born; saveBushou writes 1 or
						// 0.
						if( born >= 1)
							bushou.setBorn( true);
						else
							bushou.setBorn( false);


						// 政策、知略、戦術、武力、行動力の読み込
						s_readLine = brReaderBushou.readLine();
						tokenText = new StringTokenizer(s_readLine, ",");
						bushou.policy = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));	//0 政策
						bushou.wisdom = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));	//1 知略
						bushou.tactics = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));	//2 戦術
						bushou.fight = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));	//3 武力
						bushou.actPoint = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));	//4 行動力

						// 魅力、城下掌握度の読み込
						s_readLine = brReaderBushou.readLine();
						tokenText = new StringTokenizer(s_readLine, ",");
						bushou.charm = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));	//0 魅力
						bushou.setudo = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));	//1 掌握度

						// 軍ID、上司ID、任務、経験値、敵対フラグの読み込
						s_readLine = brReaderBushou.readLine();
						tokenText = new StringTokenizer(s_readLine, ",");
						int gunID = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));//0 軍
						bushou.gun = new Gun(gunID);
						bushou.joushiID = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));		//1 上司
						bushou.job = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));			//2 任務
						bushou.level = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));			//3 レベル
						// Only the exact text "true" sets the rival flag, which matches saveBushou
						// writing the boolean with string concatenation.
						bushou.isRival = (FUNCTIONS.extNextToken(tokenText).equals("true"));	//4 敵対

						s_readLine = brReaderBushou.readLine();
						tokenText = new StringTokenizer(s_readLine, ",");
						bushou.emblem = FUNCTIONS.extNextToken(tokenText);		//0 軍旗ファイル名

						// The filter compares bushou.gun.ID, so it depends on the Gun built from
						// gunID carrying that ID.
						if( bushou.gun.ID == gunID_In)
							ret.addElement( bushou);
					}
				}
				// ファイルクローズ
				brReaderBushou.close();
				inReaderBushou.close();
				readerBushou.close();
		}catch(Exception e){
			e.printStackTrace();
		}

		return ret;
	}
	/**
	 * 軍所属武将の読み込み
	 *
	 */
	public static Vector readBushouVector( int gunID_In){
		// Filters against the scenario warlord file.
		return readBushouVector( gunID_In, "ini/img_Bushou.dat");
	}
	/**
	 * 全武将の読み込み
	 */
	public static Vector readBushouVector( String FILE_BUSHOU){
		// Returns every warlord record in file order, with no filtering. It parses the same record
		// layout as the filtered variant plus a sixth field on the army line, so it can read back
		// exactly what saveBushou writes.
		Vector ret_bushouVector = new Vector();
		try{
			// ファイル読み込みオブジェクト作成
				File fileBushou = new File( FILE_BUSHOU);
				FileInputStream readerBushou = new FileInputStream(fileBushou);
				InputStreamReader inReaderBushou = new InputStreamReader(readerBushou, "SJIS");
				// バッフ
				BufferedReader brReaderBushou = new BufferedReader(inReaderBushou);

				Bushou bushou;
				String s_readLine = "";
				while(((s_readLine = brReaderBushou.readLine()) != null)&& !s_readLine.equals("EOF")){
					// IDが含まれる行に到達したら
					String key = FUNCTIONS.extNextToken(new StringTokenizer(s_readLine, ","));
					if( key.length() > 0 && key.charAt(0) =='.'){
						bushou = new Bushou();
						bushou.ID = FUNCTIONS.extParseInt( key.substring(1));
						s_readLine = brReaderBushou.readLine();

						StringTokenizer tokenText = new StringTokenizer(s_readLine, ",");
						bushou.name = tokenText.nextToken();	//0 名前
						bushou.firstName = FUNCTIONS.extNextToken( tokenText);	//1 名
						if(bushou.firstName.equals("N"))
							bushou.firstName = "";
						bushou.setBirthYear( FUNCTIONS.extParseInt(FUNCTIONS.extNextToken( tokenText))); //2 生年
						if( bushou.getBirthYear() == 0)
							bushou.setBirthYear( 1530);
						int born = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));//3 Bornフラグ
						if( born >= 1)
							bushou.setBorn( true);
						else
							bushou.setBorn( false);


						// 政策、知略、戦術、武力、行動力の読み込
						s_readLine = brReaderBushou.readLine();
						tokenText = new StringTokenizer(s_readLine, ",");
						bushou.policy = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));	//0 政策
						bushou.wisdom = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));	//1 知略
						bushou.tactics = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));	//2 戦術
						bushou.fight = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));	//3 武力
						bushou.actPoint = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));	//4 行動力

						// 魅力、城下掌握度の読み込
						s_readLine = brReaderBushou.readLine();
						tokenText = new StringTokenizer(s_readLine, ",");
						bushou.charm = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));	//0 魅力
						bushou.setudo = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));	//1 掌握度

						// 軍ID、上司ID、任務、経験値、敵対フラグの読み込
						s_readLine = brReaderBushou.readLine();
						tokenText = new StringTokenizer(s_readLine, ",");
						int gunID = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));//0 軍
						bushou.gun = new Gun(gunID);
						bushou.joushiID = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));		//1 上司
						bushou.job = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));			//2 任務
						bushou.level = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));			//3 レベル
						bushou.isRival = (FUNCTIONS.extNextToken(tokenText).equals("true"));	//4 敵対
						// This sixth field is the value that saveBushou writes last on the army
						// line via getInitDouin.
						bushou.setInitDouin(FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText))); //5 初期動員

						s_readLine = brReaderBushou.readLine();
						tokenText = new StringTokenizer(s_readLine, ",");
						bushou.emblem = FUNCTIONS.extNextToken(tokenText);		//0 軍旗ファイル名

						ret_bushouVector.addElement( bushou);
					}
				}
				// ファイルクローズ
				brReaderBushou.close();
				inReaderBushou.close();
				readerBushou.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret_bushouVector;
	}
	/**
	 * 全武将の読み込み
	 */
	public static Vector readBushouVector(){
		// Reads all warlords from the scenario file.
		return readBushouVector( "ini/img_Bushou.dat");
	}
	public static void createBushouCommentXML( MainLogic mLogic) throws Exception{
	}
	public static void readBushouComment(MainLogic mLogic, String comPath) throws Exception{
		// Expects the shape written by saveCommentXML, <comments><bushou
		// id="N"><comment>text</comment></bushou>...</comments>. Parse and configuration errors
		// are not caught here; they propagate to the caller.
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// DOCTYPE宣言を許可しない
		docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		Document doc = docBuilder.parse( new File( comPath));
		Element xRoot = doc.getDocumentElement();
		// getElementsByTagName matches bushou elements at any depth under the root, in document
		// order.
		NodeList nl = xRoot.getElementsByTagName("bushou");
		for( int i = 0; i < nl.getLength(); i++){
			Element xBushou = (Element)nl.item( i);
			// Each id attribute is parsed and looked up through mLogic.getBushou, and the comment
			// read from that element is set on the returned warlord.
			mLogic.getBushou(FUNCTIONS.extParseInt( xBushou.getAttribute("id"))).setComment( getCommentXML( xBushou));
		}
	}
	private static String getCommentXML( Element xBushou){
		// The loop returns during its first pass. With no comment element, or a comment element
		// with no child node, the result is "".
		NodeList nl = xBushou.getElementsByTagName("comment");
		// 最初のcommentタグのみ参照する
		for( int i = 0;i < nl.getLength(); i++){
			Element xTmp = (Element)nl.item( i);
			// A <comment/> written from an empty or null comment comes back with no child node
			// here, so it reads as "".
			if( xTmp.getFirstChild() == null)
				return "";
			return xTmp.getFirstChild().getNodeValue();
		}
		return "";
	}
	public static void saveCommentXML( String fileName, Vector vector){

		try{
			// Builds a fresh DOM for each call, so the file holds only the warlords in the given
			// Vector.
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = docBuilder.newDocument();

			doc = toBushouDocument( vector, doc);

			// 最後にファイルに書き込みます。
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The name follows the save-file pattern that delFile removes,
			// save/<fileName>_com.xml.
			File file = new File("save/"+fileName+"_com.xml");
			// The default Transformer copies the DOM unchanged into the file. Only the two checked
			// exceptions are caught, so a non-Bushou element in the Vector raises a
			// ClassCastException that reaches the caller.
			transformer.transform(new DOMSource(doc), new StreamResult(file));
		}catch( ParserConfigurationException e){
			e.printStackTrace();
		}catch( TransformerException e){
			e.printStackTrace();
		}
	}

	private static Document toBushouDocument( Vector bushouVector, Document doc) {
		// commentsというタグを追加
		Element rootElement = doc.createElement("comments");
		// There is one <comments> root, with one <bushou> child per Vector element in Vector
		// order.
		doc.appendChild(rootElement);

		// 武将ごとのコメント
		for(int i = 0;i < bushouVector.size();i++){
			Bushou bushou = (Bushou)(bushouVector.get( i));
			Element elem_bushou = doc.createElement( "bushou");
			elem_bushou.setAttribute( "id", String.valueOf(bushou.ID));
			// The ID is stored as an attribute, and readBushouComment uses it to match the comment
			// back to its warlord.
			makeTextTag( "comment", bushou.getComment(), elem_bushou, doc);

			rootElement.appendChild( elem_bushou);
		}
		return doc;
	}
	private static Element makeTextTag( String name, String content, Element parentElem, Document doc) {
		// The same as the full form, with no attribute added.
		return makeTextTag( name, content, parentElem, doc, null, null);
	}
	private static Element makeTextTag( String name, String content, Element parentElem, Document doc, String attName, String attCont) {
		// A null content becomes "", so the element always gets a text node and getComment
		// returning null never fails.
		Element elem = doc.createElement( name);
		if( content == null)
			content = "";
		// The text node is escaped when serialized, so characters such as '<' and '&' in a comment
		// survive the round trip.
		elem.appendChild( doc.createTextNode( content));
		// 属性追加
		if( attName != null)
			elem.setAttribute( attName, attCont);
		parentElem.appendChild( elem);
		return elem;
	}
	public static Vector readDaimyous( String FILE_ARMY){
		// A light army reader that keeps only the ID, the name and the daimyō ID of each record.
		// The remaining record lines are skipped by the outer loop because their first token does
		// not begin with '.'.
		Vector ret = new Vector();
		try{
			// ファイル読み込みオブジェクト作成
				File fileGun = new File( FILE_ARMY);
				FileInputStream readerGun = new FileInputStream(fileGun);
				InputStreamReader inReaderGun = new InputStreamReader(readerGun, "SJIS");
				// バッフ
				BufferedReader brReaderGun = new BufferedReader(inReaderGun);

				String s_readLine = "";
				while(((s_readLine = brReaderGun.readLine()) != null)&& !s_readLine.equals("EOF")){
					// IDが含まれる行に到達したら
					String key = FUNCTIONS.extNextToken(new StringTokenizer(s_readLine, ","));
					if( key.length() > 0 && key.charAt(0) =='.'){
						Gun gun = new Gun();
						gun.ID = FUNCTIONS.extParseInt( key.substring(1));
						// 名前
						StringTokenizer st = new StringTokenizer( brReaderGun.readLine(), ",");
						// Only the text before the first comma is kept, whereas readArmyVector
						// stores the whole name line.
						gun.name = st.nextToken();

						// 大名
						st = new StringTokenizer( brReaderGun.readLine(), ",");
						// The daimyō is represented by a Bushou built from this ID alone.
						int dID = FUNCTIONS.extParseInt(st.nextToken());
						gun.daimyou = new Bushou( dID);

						ret.addElement( gun);
					}
				}
				brReaderGun.close();
				inReaderGun.close();
				readerGun.close();

		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	public static Vector readDaimyous(){
		// Reads the scenario army file.
		return readDaimyous( "ini/img_Gun.dat");
	}
	/**
	 * 軍データの読み込み
	 *
	 */
	public static Vector readArmyVector(){
			int doumeiID;
			String FILE_ARMY = "ini/img_Gun.dat";
			Gun gun;
			Vector ret = new Vector();

			try{
				// 軍データの読み込み
				// ファイル読み込みオブジェクト作成
					File fileGun = new File( FILE_ARMY);
					FileInputStream readerGun = new FileInputStream(fileGun);
					InputStreamReader inReaderGun = new InputStreamReader(readerGun, "SJIS");
					// バッフ
					BufferedReader brReaderGun = new BufferedReader(inReaderGun);

					String s_readLine = "";
					while(((s_readLine = brReaderGun.readLine()) != null) && !s_readLine.equals("EOF")){
						// IDが含まれる行に到達したら
						String key = FUNCTIONS.extNextToken(new StringTokenizer(s_readLine, ","));
						if( key.length() > 0 && key.charAt(0) =='.'){
							gun = new Gun();
							gun.ID = FUNCTIONS.extParseInt( key.substring(1));
							s_readLine = brReaderGun.readLine();
							// The whole line becomes the name, commas included, matching saveArmy,
							// which writes army.name alone on this line.
							gun.name = s_readLine;

							s_readLine = brReaderGun.readLine();
							StringTokenizer tokenText = new StringTokenizer(s_readLine, ",");
							int daimyouID = FUNCTIONS.extParseInt(tokenText.nextToken());
							gun.daimyou = new Bushou( daimyouID);

							s_readLine = brReaderGun.readLine();
							tokenText = new StringTokenizer(s_readLine, ",");
							// The fourth line holds kessoku, sinrai, ishin, kamon and the allied
							// army's ID, in the order saveArmy writes them.
							gun.kessoku = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));	//0 結束
							gun.sinrai = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));		//1 信頼
							gun.ishin = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));		//2 威信
							gun.kamon  = FUNCTIONS.extNextToken(tokenText);		//3 家紋
							doumeiID = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));
							// The alliance is kept as a Gun built from doumeiID, not as a
							// reference to another element of ret.
							gun.doumei = new Gun( doumeiID);	//4 同盟軍

							ret.addElement( gun);
						}
					}
					// ファイルクローズ
					brReaderGun.close();
					inReaderGun.close();
					readerGun.close();
			}catch(Exception e){
				e.printStackTrace();
			}
			return ret;
		}
	/**
	 * 国データの読み込み
	 *
	 */
	public static Kuni readKuni( int pKuniID){
			String FILE_KUNI = "ini/img_Kuni.dat";
			Kuni kuni = new Kuni();
			try{
					//////////// 国の読み込み
				// ファイル読み込みオブジェクト作成
					File fileKuni = new File( FILE_KUNI);
					FileInputStream readerKuni = new FileInputStream( fileKuni);
					InputStreamReader inReaderKuni = new InputStreamReader(readerKuni, "SJIS");
					// バッフ
					BufferedReader brReaderKuni = new BufferedReader(inReaderKuni);

					String s_readLine;
					while(((s_readLine = brReaderKuni.readLine()) != null) && !s_readLine.equals("EOF")){
						// IDが含まれる行に到達したら
						String key = FUNCTIONS.extNextToken(new StringTokenizer(s_readLine, ","));
						if( key.length() > 0 && key.charAt(0) =='.'){
							// kuni.ID is overwritten for every record up to the match, so if pKuniID
							// is absent the returned Kuni carries the last record's ID and default
							// fields.
							kuni.ID = FUNCTIONS.extParseInt(key.substring(1));
							if( kuni.ID == pKuniID){
								s_readLine = brReaderKuni.readLine();
								StringTokenizer tokenText = new StringTokenizer(s_readLine, ",");
								kuni.name = tokenText.nextToken();	//0 国名

								// 2行目読み込み
								s_readLine = brReaderKuni.readLine();
								tokenText = new StringTokenizer(s_readLine, ",");
								// Integer.parseInt throws NumberFormatException on a non-numeric
								// field, and the generic catch then leaves the Kuni with only the
								// fields set before it. The fourth field on this line, the
								// priority, is not read by this method.
								int gunID = Integer.parseInt(tokenText.nextToken());	//0 軍ID
								kuni.gun = new Gun( gunID);
								int daimyouID = Integer.parseInt(tokenText.nextToken());	//1 領主ID
								kuni.ryoushu = new Bushou( daimyouID);
								kuni.tihou = Integer.parseInt(tokenText.nextToken());	//2 地方

								// 3行目読み込み
								s_readLine = brReaderKuni.readLine();
								tokenText = new StringTokenizer(s_readLine, ",");
								kuni.kokudaka = Integer.parseInt(tokenText.nextToken());	//0 国高
								kuni.tami = Integer.parseInt(tokenText.nextToken());		//1 民
								kuni.strength = Integer.parseInt(tokenText.nextToken());	//2 強さ
								kuni.shiro = Integer.parseInt(tokenText.nextToken());	//3 城
								kuni.bichiku = Integer.parseInt(tokenText.nextToken());	//4 備蓄
								// The scan stops at the first record with the requested ID, so
								// later records with the same ID are ignored.
								break;
							}
						}
					}
						//ファイルクローズ
						brReaderKuni.close();
						inReaderKuni.close();
						readerKuni.close();
				}catch (FileNotFoundException e){
					System.out.println(e);
				}catch (IOException e){
					System.out.println(e);
				}catch(Exception e){
					e.printStackTrace();
				}
				finally{
					// Because the return is inside finally, a Kuni is returned even after a caught
					// error.
					return kuni;
				}
		}
	/**
	 * 国VectorDataの読み込み
	 *
	 */
	public static Vector readKuniVector(){
			// Reads every province record in file order, including the priority field that
			// readKuni skips. The layout is ".ID", a name line, an army/lord/region/priority line,
			// and a kokudaka/tami/strength/shiro/bichiku line, matching saveCountry.
			String FILE_KUNI = "ini/img_Kuni.dat";
			Vector kuniVector = new Vector();
			try{
					//////////// 国の読み込み
				// ファイル読み込みオブジェクト作成
					File fileKuni = new File( FILE_KUNI);
					FileInputStream readerKuni = new FileInputStream( fileKuni);
					InputStreamReader inReaderKuni = new InputStreamReader(readerKuni, "SJIS");
					// バッフ
					BufferedReader brReaderKuni = new BufferedReader(inReaderKuni);

					String s_readLine;
					while(((s_readLine = brReaderKuni.readLine()) != null) && !s_readLine.equals("EOF")){
						// IDが含まれる行に到達したら
						String key = FUNCTIONS.extNextToken(new StringTokenizer(s_readLine, ","));
						if( key.length() > 0 && key.charAt(0) =='.'){
							Kuni kuni = new Kuni();
							kuni.ID = FUNCTIONS.extParseInt(key.substring(1));

							s_readLine = brReaderKuni.readLine();
							StringTokenizer tokenText = new StringTokenizer(s_readLine, ",");
							kuni.name = tokenText.nextToken();	//0 国名

							// 2行目読み込み
							s_readLine = brReaderKuni.readLine();
							tokenText = new StringTokenizer(s_readLine, ",");

							int gunID = Integer.parseInt(tokenText.nextToken());	//0 軍ID
							kuni.gun = new Gun( gunID);
							int daimyouID = Integer.parseInt(tokenText.nextToken());	//1 領主ID
							kuni.ryoushu = new Bushou( daimyouID);
							kuni.tihou = Integer.parseInt(tokenText.nextToken());	//2 地方
							// The priority and the last two fields of the third line go through
							// the FUNCTIONS helpers, while the other numeric fields use
							// Integer.parseInt, which throws on malformed text and ends the whole
							// read through the catch.
							kuni.setPriority( FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText))); //3 優先

							// 3行目読み込み
							s_readLine = brReaderKuni.readLine();
							tokenText = new StringTokenizer(s_readLine, ",");

							kuni.kokudaka = Integer.parseInt(tokenText.nextToken());	//0 国高
							kuni.tami = Integer.parseInt(tokenText.nextToken());		//1 民
							kuni.strength = Integer.parseInt(tokenText.nextToken());	//2 強さ
							kuni.shiro = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));	//3 城
							kuni.bichiku = FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(tokenText));	//4 備蓄

							kuniVector.addElement( kuni);
						}
					}
						//ファイルクローズ
						brReaderKuni.close();
						inReaderKuni.close();
						readerKuni.close();
				}catch (FileNotFoundException e){
					System.out.println(e);
				}catch (IOException e){
					System.out.println(e);
				}catch(Exception e){
					e.printStackTrace();
				}
				finally{
					// Returns the provinces collected before any error.
					return kuniVector;
				}
		}
	/**
	 * ファイルの一覧ファイルの読み込み
	 *
	 */
	public static Vector readFileName(){
		//　セーブロード画面で現れるファイル名
		String FILE_FILES = "save/files.ini";
		//　セーブロード用データ格納Vector
		Vector vector = new Vector();
		// Each line of files.ini is name,warlord name,warlord ID,year,turn,width,height,BGM,total
		// battles, optionally followed by x,y,speed. Every value is kept as a String under the
		// Japanese keys below.
		try{
			//　ファイル一覧ファイルの読み込み
			//ファイル読み込みオブジェクト作成
				File file = new File( FILE_FILES);
				FileInputStream reader = new FileInputStream(file);
				//　エンコードを指定しないとjavaのデフォルトのMS932などになる
				InputStreamReader inReader = new InputStreamReader(reader, "SJIS");
				// バッフ
				BufferedReader br_reader = new BufferedReader(inReader);

				String s_readLine;
				// Reading stops at a line "-1" (String.valueOf(-1)) or "EOF". If the file ends
				// without either marker, readLine returns null and the equals call throws; the
				// generic catch prints this and the slots read so far are still returned.
				while(!(s_readLine = br_reader.readLine()).equals(String.valueOf(-1)) && !s_readLine.equals("EOF")){
					//　カンマで分割
					String[] buf = s_readLine.split(",");
					//　0 ファイル名
					String fileName = buf[0];
					///　1 武将名
					String bushou = buf[1];
					//　2 武将ID
					String bushouID = buf[2];
					//　3 年
					String year = buf[3];
					//　4 ターン
					String turn = buf[4];
					//　5 幅
					String width = buf[5];
					//　6 高
					String height = buf[6];
					//　7 BGM
					String bgm = buf[7];
					//　8 全試合数
					String allBattle = buf[8];
					//　オプション設定の読み書き
					//　9 x
					String x = "";
					//　10 y
					String y = "";
					//　11 speed
					String speed = "";
					// Lines with fewer than 12 fields keep "" for x, y and speed. A line with
					// fewer than 9 fields throws ArrayIndexOutOfBoundsException and ends the read.
					if( buf.length>=12){
						x = buf[9];
						y = buf[10];
						speed = buf[11];
					}
					//　HashTableに格納
					Hashtable hashtable = new Hashtable();
					// Hashtable rejects null values, and split never returns null elements, so
					// each put succeeds.
					hashtable.put( "ファイル名", fileName);
					hashtable.put( "武将名", bushou);
					hashtable.put( "武将ID", bushouID);
					hashtable.put( "年", year);
					hashtable.put( "ターン", turn);
					hashtable.put( "幅", width);
					hashtable.put( "高さ", height);
					hashtable.put( "BGM", bgm);
					hashtable.put( "全試合数", allBattle);
					hashtable.put( "x", x);
					hashtable.put( "y", y);
					hashtable.put( "speed", speed);
					//　Vectorに格納
					vector.add( hashtable);
				}
				br_reader.close();
				inReader.close();
				reader.close();

			}catch (FileNotFoundException e){
				System.out.println("ファイルが見つかりません"+e);
			}catch (IOException e){
				System.out.println(e);
			}catch(Exception e){
				e.printStackTrace();
			}
			finally{
				return vector;
			}
	}

	/**
	 * ファイルの各行をVectorに取得する
	 * @return
	 * @throws Exception
	 */
	private static Vector getFileVector( String fileName) throws Exception{
		// データ格納Vectors
		Vector ret_vector = new Vector();

		// ファイル読み込みオブジェクト作成
		File bf_file = new File( fileName);
		// Throws FileNotFoundException to the caller when the file is missing, which the list and
		// log updaters rely on to skip writing.
		FileInputStream bf_inputFile = new FileInputStream( bf_file);
		InputStreamReader bf_inputReader = new InputStreamReader(bf_inputFile, "SJIS");
		BufferedReader bf_br = new BufferedReader(bf_inputReader);

		String s_readLine = "";
		// The "EOF" marker and anything after it are dropped, so callers that rewrite the file
		// must append a new marker themselves.
		while( ((s_readLine = bf_br.readLine()) != null) && !s_readLine.equals("EOF")){
			ret_vector.add( s_readLine);
		}
		// Closing the BufferedReader also closes the reader and stream it wraps.
		bf_br.close();
		return ret_vector;
	}
	private static Vector getFileVector() throws Exception{
		// The save-slot list used by both updateFileList variants.
		String FILE_FILES = "save/files.ini";
		return getFileVector( FILE_FILES);
	}
	/**
	 * ファイルの一覧ファイルの更新
	 */
	public static void updateFileList(String fileName, String bushouName, int bushouId, int year, int turn, int width, int height, String bgm, int allBattle, int x, int y, int speed) {
		// Rewrites files.ini in full. Every line whose first token equals fileName is replaced
		// with a new 12-field line, and other lines are copied unchanged. If no line matched, the
		// new line is appended. For lines "s1,..." and "s2,...", saving "s2" replaces the second
		// line, while saving "s3" adds a third. Values must not contain commas, since readFileName
		// splits on them. If files.ini does not exist, nothing is written.
		String FILE_FILES = "save/files.ini";

		try{
			// files.iniの中身を読み込み
			Vector vector = getFileVector();
			//save file.iniデータの作成
				File ini_file = new File(FILE_FILES);
				FileOutputStream ini_writer = new FileOutputStream(ini_file);
				OutputStreamWriter ini_outputWriter = new OutputStreamWriter(ini_writer, "SJIS");
				// バッファ
				BufferedWriter ini_br = new BufferedWriter(ini_outputWriter);

				// Records whether any existing line was replaced, so the new slot is added only
				// once.
				boolean isAdded = false;
				for( int i = 0; i < vector.size(); i++){
					String vecString = vector.elementAt(i).toString();

					// トークナイズしてslotごとの情報に分離
					StringTokenizer st_ini = new StringTokenizer(vecString, ",");
					// 新たに登録されたデータか判定
					if( FUNCTIONS.extNextToken(st_ini).equals(fileName)){
						// The field order here must match the indices readFileName reads: 0 to 8,
						// then x, y and speed as 9 to 11.
						ini_br.write(fileName+","+bushouName+","+bushouId+","+year+","+turn+","+width+","+height+","+bgm+","+allBattle+","+x+","+y+","+speed);
						ini_br.newLine();
						isAdded = true;
					}
					else{
						ini_br.write( vecString);
						ini_br.newLine();
					}
				}
				// 最後までVactorを検索しても同じスロットが
				// 見つからなかった場合は登録
				if( !isAdded){
					ini_br.write(fileName+","+bushouName+","+bushouId+","+year+","+turn+","+width+","+height+","+bgm+","+allBattle+","+x+","+y+","+speed);
					ini_br.newLine();
				}
				// The terminator is written without a newline, and getFileVector drops it on the
				// next read.
				ini_br.write(  "EOF");
				//ファイルクローズ
					ini_br.close();
					ini_outputWriter.close();
					ini_writer.close();

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * ファイルの一覧ファイルから指定ファイルの行を削除
	 */
	public static void updateFileList(String fileName) {
		// Rewrites files.ini without any line whose first token equals fileName, then appends
		// "EOF". If no line matches, the file is rewritten unchanged.
		String FILE_FILES = "save/files.ini";

		try{
			// files.iniの中身を読み込み
			Vector vector = getFileVector();
			//save file.iniデータの作成
				File ini_file = new File(FILE_FILES);
				FileOutputStream ini_writer = new FileOutputStream(ini_file);
				OutputStreamWriter ini_outputWriter = new OutputStreamWriter(ini_writer, "SJIS");
				// バッファ
				BufferedWriter ini_br = new BufferedWriter(ini_outputWriter);

				boolean isFound = false;
				for( int i = 0; i < vector.size(); i++){
					String vecString = vector.elementAt(i).toString();

					// トークナイズしてslotごとの情報に分離
					StringTokenizer st_ini = new StringTokenizer(vecString, ",");
					// 削除対象のデータか判定
					if( FUNCTIONS.extNextToken(st_ini).equals(fileName)){
						isFound = true;
					}
					else{
						ini_br.write( vecString);
						ini_br.newLine();
					}
				}
				ini_br.write(  "EOF");
				//ファイルクローズ
					ini_br.close();
					ini_outputWriter.close();
					ini_writer.close();

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 武将データ保存
	 *
	 */
	public static void saveBushou(String fileName, Vector vector){
		// For each warlord with a non-empty name, writes a blank line, ".ID", then a name/given
		// name/birth year/born line, a policy/wisdom/tactics/fight/actPoint line, a charm/setudo
		// line, an army/superior/job/level/rival/initial-mobilization line, and the emblem line.
		// Readers skip the blank lines because their first token does not start with '.'. No "EOF"
		// is written, so readers stop at end of file.
		String FILE_SAVE_BUSHOU = "save/"+fileName+"_b.dat";
		Bushou bushou;
		try{
			//save File bushouDat作成
				File fileBushou = new File( FILE_SAVE_BUSHOU);
				FileOutputStream writerBushou = new FileOutputStream(fileBushou);
				OutputStreamWriter outWriterBushou = new OutputStreamWriter(writerBushou, "SJIS");
				// バッファ
				BufferedWriter brWriterBushou = new BufferedWriter(outWriterBushou);
				for(int i = 0; i < vector.size(); i++){
					bushou = (Bushou)(vector.elementAt( i));
					// 名前の書き込み
					if( bushou.name.length() > 0){
						// Warlords with an empty name are not saved, so they are missing when the
						// file is read back.
						brWriterBushou.newLine();
						brWriterBushou.write("."+bushou.ID);
						brWriterBushou.newLine();
						int born = 0;
						if( bushou.isBorn())
							born = 1;
						// An empty given name is written as "N", which the readers turn back into
						// "".
						if( bushou.firstName.length() <= 0)
							brWriterBushou.write( bushou.name+",N,"+bushou.getBirthYear()+","+born);
						else
							brWriterBushou.write( bushou.name+","+bushou.firstName+","+bushou.getBirthYear()+","+born);

						// 政策、知略、戦術、武力、行動力の書き込み
						String st = bushou.policy+","+bushou.wisdom;
						st += ","+bushou.tactics+","+bushou.fight+","+bushou.actPoint;
						brWriterBushou.newLine();
						brWriterBushou.write(st);

						// 魅力、城下掌握度の書き込み
						st = bushou.charm+","+bushou.setudo;
						brWriterBushou.newLine();
						brWriterBushou.write( st);

						// 軍ID、上司ID、任務、経験値、敵対フラグ、初期動員の書き込み
						st = bushou.gun.ID+","+bushou.joushiID;
						// The boolean concatenates as "true" or "false", which is the form the
						// readers compare against.
						st += ","+bushou.job+","+bushou.level+","+(bushou.isRival+","+bushou.getInitDouin());
						brWriterBushou.newLine();
						brWriterBushou.write( st);

						//軍旗の書き込み
						brWriterBushou.newLine();
						brWriterBushou.write( bushou.emblem);

						// Ends the record; the next record starts with another newline, so records
						// are separated by a blank line.
						brWriterBushou.newLine();
					}
				}
				//ファイルクローズ
				brWriterBushou.close();
				outWriterBushou.close();
				writerBushou.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 国データの保存
	 *
	 */
	public static void saveCountry(String fileName, Vector vector){
		// Writes each named province as ".ID", the name, an army/lord/region/priority line and a
		// kokudaka/tami/strength/shiro/bichiku line. This is the layout readKuniVector parses;
		// readKuni reads the same records but ignores the priority.
		String FILE_SAVE_KUNI = "save/"+fileName+"_c.dat";
		Kuni kuni;
		try{
			// 国データファイル作成
				File fileKuni = new File( FILE_SAVE_KUNI );
				FileOutputStream writerKuni = new FileOutputStream(fileKuni);
				OutputStreamWriter outWriterKuni = new OutputStreamWriter(writerKuni, "SJIS");
				// バッファ
				BufferedWriter brWriterKuni = new BufferedWriter(outWriterKuni);
				for(int i = 0; i < vector.size(); i++){
					kuni = (Kuni)(vector.elementAt( i));
					// 名前の書き込み
					if( kuni.name.length() > 0){
						// Provinces with an empty name are left out of the save.
						brWriterKuni.newLine();
						brWriterKuni.write("."+kuni.ID);
						brWriterKuni.newLine();
						brWriterKuni.write( kuni.name);

						// kuni.gun and kuni.ryoushu are only read for their IDs, so both must be
						// non-null for each saved province.
						String st = kuni.gun.ID+","+kuni.ryoushu.ID+","+kuni.tihou+","+kuni.getPriority(); // 2行目 軍、領主、地方、優先
						brWriterKuni.newLine();
						brWriterKuni.write( st);

						// 国高、民、強さ、城、備蓄の書き込み
						st = kuni.kokudaka+","+kuni.tami+","+kuni.strength+","+kuni.shiro+","+kuni.bichiku;
						brWriterKuni.newLine();
						brWriterKuni.write( st);
						brWriterKuni.newLine();
					}
				}
				//ファイルクローズ
				brWriterKuni.close();
				outWriterKuni.close();
				writerKuni.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 軍データの保存
	 *
	 */
	public static void saveArmy(String fileName, Vector vector){
		// Writes each named army as ".ID", the name line, the daimyō ID line, and a
		// kessoku/sinrai/ishin/kamon[/alliance ID] line, the record readArmyVector parses.
		String FILE_SAVE_GUN = "save/"+fileName+"_a.dat" ;
		Gun army;
		try{
			// 軍データファイル作成
				File fileGun = new File( FILE_SAVE_GUN);
				FileOutputStream writerGun = new FileOutputStream( fileGun);
				OutputStreamWriter outWriterGun = new OutputStreamWriter(writerGun, "SJIS");
				// バッファ
				BufferedWriter brWriterGun = new BufferedWriter(outWriterGun);
				for(int i = 0; i < vector.size(); i++){
					army = (Gun)(vector.elementAt( i));
					// 名前の書き込み
					if( army.name.length() > 0){
						// Armies with an empty name are left out of the save.
						brWriterGun.newLine();
						brWriterGun.write("."+army.ID);
						brWriterGun.newLine();
						brWriterGun.write( army.name);

						String st = String.valueOf(army.daimyou.ID);
						brWriterGun.newLine();
						brWriterGun.write( st);

						// 結束、信頼、威信、家紋
						st = String.valueOf(army.kessoku)+ ","+String.valueOf(army.sinrai);
						st += ","+String.valueOf(army.ishin)+ ","+army.kamon;
						// The alliance ID is appended only when doumei is set, so an army without
						// an alliance gets a four-field last line.
						if(army.doumei != null)
							st += ","+army.doumei.ID;
						brWriterGun.newLine();
						brWriterGun.write( st);
						brWriterGun.newLine();
					}
				}
				//ファイルクローズ
				brWriterGun.close();
				outWriterGun.close();
				writerGun.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
