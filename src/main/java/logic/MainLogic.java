/*
 * Simulates the game year over shared lists of Bushou, Kuni and Gun. It changes their fields in
 * place and returns text pages that are shown in DReport dialogs and logged through IOData.
 * runYear alternates two phases held in GameStatus: runFukokuFace (deaths, coming of age, service
 * changes, diplomacy, domestic work) and runWarFace (war tables, sieges through doWar, rewards
 * through doHoushu, fallen houses through metsubou), and it advances the year after the second
 * phase. runGaikousen, runZenshousen and sengoShori handle the choosing of sides, the march, and
 * the aftermath of the decisive battle; runZenshousen ends by handing the lists to the kessen
 * screen. Per-kuni passes follow sortedKuniVector, which only setAllKuniVector rebuilds, and
 * year-stamped comments need the gameStatus field set first.
 */
package logic;

import common.Bushou;
import common.CodeConvert;
import common.FUNCTIONS;
import common.GameStatus;
import common.Gun;
import common.Kuni;
import common.WarTurnData;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ui.BeanMap;
import ui.BeanStrategy;
import ui.DFight;
import ui.DReport;

import util.IOData;
import util.MIDIPlayer;

public class MainLogic
{
    /**
     * Fight dialog that doWar fills through setInitialWarData and showFightDialog displays. Only
     * the JFrame constructor creates it, so after the no-argument constructor it stays null until
     * setdFight is called. doWar uses it at the end of the first turn of every war, not only the
     * player's.
     */
    DFight dFight;

    /**
     * Master lists shared by reference with callers through the getters and setters. The passes
     * cast their elements to Bushou, Kuni and Gun without checks.
     */
    Vector allBushouVector = new Vector();
    Vector allKuniVector   = new Vector();
    Vector allGunVector    = new Vector();
    /**
     * Holds the same Kuni objects as allKuniVector, ordered by descending getPriority. Only
     * setAllKuniVector refreshes it, so a change of list made any other way is not reflected here.
     */
    private Vector sortedKuniVector = new Vector();

    /**
     * Depth counter for checkJoushi's recursion. checkJoushi never clears it, so each caller
     * resets it to 0 before walking a new chain.
     */
    int cntLoop            = 0;
    /**
     * Supplies the year for comments and the music flag. It is null until runYear, runGaikousen or
     * setGameStatus assigns it.
     */
    private GameStatus gameStatus;

    public DFight getdFight() {
        return dFight;
    }

    public void setdFight(DFight dFight) {
        this.dFight = dFight;
    }

    public MainLogic(){
    }

    public MainLogic(JFrame jf){
        dFight = new DFight(jf, true);

    }
    public Vector getAllKuniVector(){
        return allKuniVector;
    }
    public void setAllKuniVector(Vector v){
        // The priority order is rebuilt here so that per-kuni passes see the new list; the sort
        // also renumbers each kuni's order.
        allKuniVector = v;
        sortedKuniVector = createSortedKuniVector(allKuniVector);
    }


    public Vector getAllGunVector(){
        return allGunVector;
    }
    public void setAllGunVector(Vector v){
        allGunVector = v;
    }
    /**
     * Linear scan that returns the first kuni with this ID, or null when there is none.
     */
    public Kuni getKuni(int id){
        Kuni kuni ;
        for(int i = 0 ; i < allKuniVector.size() ; i ++){
            kuni = (Kuni) allKuniVector.elementAt(i);
            if (kuni.ID == id) return kuni;
        }
        return null;
    }

    /**
     * Linear scan in which ID 0 never matches, so getGun(0) returns null even when a Gun with ID 0
     * is in the list.
     */
    public Gun getGun(int id){
        Gun g ;
        for(int i = 0 ; i < allGunVector.size() ; i ++){
            g = (Gun) allGunVector.elementAt(i);
            if (g.ID == id && g.ID != 0 ) return g;
        }
        return null;
    }
    /**
     * Run this after allGunVector is loaded. Each doumei reference is swapped for the list's
     * instance with the same ID, so later alliance changes reach the shared object. A doumei whose
     * ID is 0 (no alliance) or not in the list becomes null.
     */
    public void relateDoumei() {
        Gun g;
        for(int i = 0 ; i < allGunVector.size() ; i ++) {
            g = (Gun) allGunVector.elementAt(i);
            if(g.doumei != null) {
                g.doumei = getGun(g.doumei.ID);
            }
        }
    }

    /**
     * Recomputes every bushou's age from the year. Reaching 15 marks him born, but a lower age
     * never clears the flag. Example: year 100 and birth year 86 give age 14 and no change; birth
     * year 85 gives 15 and sets born.
     */
    public void resetAge(GameStatus gs){
        for(int i = 0 ; i < allBushouVector.size() ; i ++){
          Bushou b = (Bushou) allBushouVector.elementAt(i);
          b.age = gs.getYear() - b.getBirthYear();
          if(b.age >= 15) {
              b.setBorn(true);
          }
        }
    }

    public Vector getAllBushouVector(){
        return allBushouVector;
    }

    /**
     * Builds a new Vector holding only the born bushou; the elements are the same objects as in
     * the master list.
     */
    public Vector getBornedBushouVector(){
      Vector result = new Vector();
      for(int i = 0 ; i < allBushouVector.size() ; i ++){
          Bushou b = (Bushou) allBushouVector.elementAt(i);
         if(b.isBorn()) {
             result.addElement(b);
         }
      }

      return result;
    }

    public void setAllBushouVector(Vector v){
        allBushouVector = v;
    }

    /**
     * Resets the kuni's war totals and role tables, then files each serving bushou of the kuni
     * (gun ID not 0) under a role by actionWar: 1 adds to kougeki, 2 to bougyo, 3 to maxHyourou
     * and 4 to bouryaku, each also added to its table. Other actionWar values add nothing. The
     * code relies on initBuntanTable having put a Vector under each key read here.
     */
    void doWarJunbi (Kuni oKuni ,Vector allBushouVector){
      Bushou b;
      oKuni.initBuntanTable();

      oKuni.kougeki = 0;
      oKuni.bougyo = 0;
      oKuni.bouryaku = 0;
      oKuni.hyourou = 0;
      oKuni.maxHyourou = 0;

      for(int i = 0; i < allBushouVector.size() ; i ++){
        b = (Bushou) allBushouVector.elementAt(i);
        if(b.kuni.ID == oKuni.ID && b.gun.ID != 0 ) {

          switch(b.actionWar){
            case 1:
              // Computed in double and narrowed by the compound assignment. With fight 6 the added
              // amount is (12 + r)/5 + 1 for r in [0,5), so between 3.4 and 4.4 before narrowing.
              oKuni.kougeki += (b.fight + b.fight + Math.random() * 5 ) / 5.0 + 1 ;
            ((Vector)oKuni.buntanTable.get("攻撃")).addElement(b);
              break;
            case 2:
              // Integer division: tactics 7 gives 7/3 + 1 = 3.
              oKuni.bougyo += b.tactics / 3 + 1;
              ((Vector)oKuni.buntanTable.get("防御")).addElement(b);
              break;
            case 3:
              // Integer division: policy 5 and tactics 6 give 11/4 + 1 = 3. Each unit later
              // becomes one more turn of provisions in doWar.
              oKuni.maxHyourou += (b.policy + b.tactics ) /4 + 1;//一応下駄を履かせる
              ((Vector)oKuni.buntanTable.get("輸送")).addElement(b);
              break;
            case 4:
              // Same shape as the attack formula but with wisdom: wisdom 4 adds between 2.6 and
              // 3.6 before narrowing.
              oKuni.bouryaku += (b.wisdom + b.wisdom + Math.random() * 5 ) / 5.0 + 1 ;
         ((Vector)oKuni.buntanTable.get("調略")).addElement(b);
              break;
          }
        }
        if(b.gun.ID == 0 ) {

        }
      }
    }

    /**
     * Estimates the provisions doWar would give this kuni. Each transport bushou (actionWar 3)
     * adds (policy + tactics)/4 + 1, as in doWarJunbi, but only when the kuni's houshin or the
     * proposed senpou is 1. Then non-negative bichiku and 5 are added. Example: two such bushou
     * with sums 11 and 8 and bichiku 3 give 3 + 3 + 3 + 5 = 14.
     */
    public int countHyourouKari(Kuni kuni , int senpou) {
        int hyourou = 0;
        Bushou b;

        for (int i = 0; i < allBushouVector.size(); i++) {
            b = (Bushou) allBushouVector.elementAt(i);
            if (b.kuni.ID == kuni.ID
             && b.gun.ID != 0
             && (kuni.houshin == 1 || senpou == 1) // 実際の方針か、選んだ方針が決戦
             && b.actionWar == 3
                ) {
                hyourou += (b.policy + b.tactics)/4 + 1;
            }
        }
        // A negative bichiku counts as 0 rather than reducing the estimate.
        hyourou += Math.max(kuni.bichiku , 0);
        // Matches the + 5 that doWar adds when it sets the real hyourou.
        hyourou += 5;  //一応
        return hyourou;
    }


    /**
     * Runs a death check over every bushou in the list. A dead bushou is not removed: createBushou
     * rewrites the same object as his successor, so kuni, superiors and tables that point at him
     * stay valid.
     */
    void doDeath(Bushou b ,StringBuffer sb){
      Bushou oBushou ;
      for(int i = 0 ; i < allBushouVector.size() ; i ++){
          oBushou = (Bushou) allBushouVector.elementAt(i);
          // A fresh lifespan is rolled for each bushou on every call, so a bushou who survives one
          // year can die the next at the same age. Two rolls in [0,28) are summed and truncated,
          // then 52 is added and the result is capped at 99, giving 52..99.
          int dieAge = Math.min( (int)(Math.random() * 28 + Math.random() * 28) + 52 , 99) ; //寿命は武将ごとに乱数で決める
          // Strictly greater: a bushou dies only when his age exceeds the rolled lifespan.
          if(gameStatus.getYear() - oBushou.getBirthYear() > dieAge){
            sb.append(oBushou.name + oBushou.firstName + "は死去した。\n");
            oBushou. setComment(oBushou.getComment() + gameStatus.getYear() + "年　" + oBushou.firstName + "死去。\n\n");
            // The successor keeps the family name and ID but takes the template's firstName, new
            // stats and a new birth year, so the second message names the heir.
            createBushou(oBushou);
            sb.append(oBushou.name + oBushou.firstName +"が後を継いだ。\n");
            oBushou. setComment(oBushou.getComment() + oBushou.name + oBushou.firstName + "（ゲーム上の架空の武将）が後を継ぐ。\n");
          }
      }
    }

    /**
     * Rolls a threshold of 13, 14 or 15 for each bushou. An unborn bushou whose year minus birth
     * year reaches it becomes born. resetAge later marks anyone aged 15 regardless of this roll.
     */
    void doGenpuku( Bushou b ,StringBuffer sb){
        Bushou oBushou ;
        for(int i = 0 ; i < allBushouVector.size() ; i ++){
            int genpuku;
            oBushou = (Bushou) allBushouVector.elementAt(i);
            genpuku = (int) (Math.random() * 3) + 13;
            if(!oBushou.isBorn()
            && gameStatus.getYear() - oBushou.getBirthYear() >= genpuku){
                oBushou.setBorn(true);
                sb.append(oBushou.name + oBushou.firstName + "が元服した。\n");
            }
        }
    }

    /**
     * Overwrites the stats with those of a random template bushou, each shifted by -2..+1 and
     * bounded to 0..10. Age becomes 13..22, level is cut to three quarters and job is copied. The
     * template can be the object being rewritten, in which case the shift applies to its own old
     * values.
     */
    public void createBushou(Bushou oBushou){
     Bushou oBushouTemplate = getBushouTemplate();

     // Two rolls in [0,5) are summed and truncated to 0..9, so age is 13..22.
     oBushou.age = (int)(Math.random() * 5 + Math.random() * 5) + 13;
     // (int)(r*4) is 0..3, so the shift is -2..+1: a template charm of 7 yields 5..8.
     oBushou.charm =  toTen2Zero( oBushouTemplate.charm + (int)(Math.random() * 4 ) - 2 );
     oBushou.fight =  toTen2Zero( oBushouTemplate.fight + (int)(Math.random() * 4 ) - 2 );
     oBushou.firstName =  oBushouTemplate.firstName;
     oBushou.policy =  toTen2Zero( oBushouTemplate.policy + (int)(Math.random() * 4 ) - 2 );
     oBushou.setudo =  toTen2Zero( oBushouTemplate.setudo + (int)(Math.random() * 4 ) - 2 );
     oBushou.tactics =  toTen2Zero( oBushouTemplate.tactics + (int)(Math.random() * 4 ) - 2 );
     oBushou.wisdom =  toTen2Zero( oBushouTemplate.wisdom + (int)(Math.random() * 4 ) - 2 );
      oBushou.actPoint = toTen2Zero( oBushouTemplate.actPoint + (int)(Math.random() * 4 ) -2);

      // Integer scaling: level 10 becomes 7 and level 3 becomes 2.
      oBushou.level = oBushou.level * 3 / 4;

     oBushou.job = oBushouTemplate.job ;

     // The birth year is back-computed so that doDeath and resetAge see the new age.
     oBushou.setBirthYear(gameStatus.getYear() - oBushou.age);

    }

    private int toTen2Zero(int in) {
        // Bounds to 0..10, so 11 becomes 10 and -1 becomes 0.
        return Math.max(Math.min(in , 10) , 0);
    }

    public Bushou getBushouTemplate() {
      int index = 0;
      Bushou oBushou;
      // Uniform pick over the whole list. With an empty list the index is 0 and elementAt throws
      // ArrayIndexOutOfBoundsException.
      index = (int)(Math.random() * allBushouVector.size());
      oBushou = (Bushou) allBushouVector.elementAt(index);
      return oBushou;
    }

    /**
     * Changes service for every born bushou. actionShikan 2 while serving (gun and superior IDs
     * not 0) sends him to rounin; actionShikan 1 while masterless (gun ID 0) sends him to shikan.
     * joushi is passed through and decides which messages are shown.
     */
    void doShikan(Vector allBushouVector ,Bushou joushi ,StringBuffer sb){
       Bushou oBushou ;
        for(int i = 0 ; i < allBushouVector.size() ; i ++){
            oBushou = (Bushou) allBushouVector.elementAt(i);

            if(oBushou.actionShikan == 2
            && oBushou.gun.ID != 0
            && oBushou.joushi.ID != 0
            && oBushou.isBorn()
            ){
              // rounin may instead start a revolt when the bushou rules a kuni.
              rounin(oBushou , joushi ,sb);
            }else if(oBushou.actionShikan == 1
            && oBushou.gun.ID == 0
            && oBushou.isBorn()
            ){
                shikan(oBushou, joushi ,sb);
            }
        }
    }

    /**
     * For each serving bushou of the kuni, actionPol 5 proposes a houshin change and 6 a target
     * change; both are decided by kengenLogic.
     */
    void doSeisaku(Kuni kuni ,Vector allBushouVector ,Bushou joushi ,StringBuffer sb){
       Bushou oBushou ;
        for(int i = 0 ; i < allBushouVector.size() ; i ++){
            oBushou = (Bushou) allBushouVector.elementAt(i);

            if(oBushou.kuni.ID == kuni.ID
            && oBushou.gun.ID != 0
            ) {
                if (oBushou.actionPol == 5) {
                    kengenHoushin(oBushou, kuni ,joushi, sb);
                }
                if (oBushou.actionPol == 6) {
                 kengenTarget(oBushou, kuni ,joushi, sb);
                }
            }
        }
    }

    /**
     * kengenGaikou runs only when the bushou's own kuni has houshin 0 and he has actionPol 4 with
     * actionGaikou 4. Other diplomacy is left to doGaikou and gaikou.
     */
    void doGaikouSeisaku(Kuni kuni ,Vector allBushouVector ,Bushou joushi , StringBuffer sb) {
        Bushou oBushou;
        for (int i = 0; i < allBushouVector.size(); i++) {
            oBushou = (Bushou) allBushouVector.elementAt(i);

            if (oBushou.kuni.ID == kuni.ID
            && oBushou.gun.ID != 0
            && oBushou.kuni.houshin == 0
            && oBushou.actionPol == 4
            && oBushou.actionGaikou == 4
            ){
                kengenGaikou(oBushou, kuni ,joushi, sb);
            }

        }
    }

    /**
     * Raises tami by 2, capped at 100, before the domestic actions. It then dispatches each
     * serving bushou of the kuni by actionPol: 1 naisei, 2 shiro, 3 jinji. actionPol 4 is handled
     * by doGaikou, so it does nothing here.
     */
    void doSeiji(Kuni kuni ,Bushou oBushou ,Vector allBushouVector ,StringBuffer sb ,BeanMap oPanel){
      Bushou b;
      int inzairyoku;

      // The heading and the footer frame the text only for oBushou's own kuni; the actions
      // themselves run for every kuni.
      if(oBushou.kuni.ID == kuni.ID){
          sb.append( "\n ・・・ PC国 ・・・ "+ kuni.name + "の状況\n");
      }

      inzairyoku = 2;
      kuni.tami += inzairyoku;

      // The cap is applied before the actions; naisei and chikujou bound tami again afterwards.
      kuni.tami = Math.min( kuni.tami ,100);
      for(int i = 0; i < allBushouVector.size() ; i ++){
        b = (Bushou) allBushouVector.elementAt(i);

        if(b.kuni.ID == kuni.ID && b.gun.ID != 0 ){
          //一応行動の種類をチェック

          if(b.actionPol == 1){
            naisei(b ,kuni ,oBushou ,sb);
            } else if(b.actionPol == 2){
            shiro(b ,kuni ,oBushou ,sb);
          } else if(b.actionPol == 3){
            jinji(b ,kuni ,oBushou ,sb,oPanel);
          } else if(b.actionPol == 4){
          }
        }
      }
      if(oBushou.kuni.ID == kuni.ID){
          sb.append( "\n ・・・・・・ " + "\n\n");
      }
    }

    /**
     * True when the bushou is ryoushu of some kuni with a positive gun ID, or daimyou of such a
     * kuni's gun. Unlike checkRyoushu, it skips kuni of gun ID 0 and also counts daimyou.
     */
    boolean checkRyoushu2(Bushou bushou){
        Kuni kuni;
        for(int i = 0 ; i < allKuniVector.size() ; i ++){
            kuni = (Kuni) allKuniVector.elementAt(i);
            // Stops at the first kuni that matches.
            if(kuni.gun.ID > 0
            && (kuni.ryoushu.ID == bushou.ID
              || kuni.gun.daimyou.ID == bushou.ID)){
                return true;
            }
        }
        return false;
    }

    public void jinji(Bushou jinzai ,Kuni kuni ,Bushou joushi ,StringBuffer sb, BeanMap oPanel){
     int target;
     int goudou;
      String message;

     //勧誘対象がいなければ結束を固める
     if(jinzai.target.ID == 0) {
         // When the target ID is 0 there is nobody to recruit, and the turn goes to kessoku
         // instead.
         kessoku(jinzai, sb);
         return;
     }
     // The roll is 1..100 and is added to charm*10 in the success test below.
     target = (int)(Math.random() * 100) + 1;
     goudou = (int) (Math.random() * 2) ;


      // When the target is joushi, a dialog asks for the answer and it replaces chance: target and
      // chusei are forced so that the test below gives the chosen result.
      if(jinzai.target.ID == joushi.ID) {
          message = "" + jinzai.gun.name +"家の" + jinzai.name + jinzai.firstName + "が誘いに来ている。\n";
          // A bushou who rules no kuni and is no daimyou can only recommend the target to his own
          // superior, and the message says so.
          if (checkRyoushu2(jinzai) == false) {
              message += jinzai.joushi.name + jinzai.joushi.firstName + "への推薦を考えているそうだ。\n";
          } else {
              message += jinzai.firstName + "直属の部下にならないかと言う誘いだ。\n";
          }
          if (joushi.gun.ID != 0) {
              message = message + joushi.firstName + "は既に" + joushi.gun.name + "家の" + joushi.joushi.name + joushi.joushi.firstName + "に仕官した身だが・・・\n";
          }
          message = message + "話を受けますか？";

          if (JOptionPane.showConfirmDialog(oPanel, message, "人事", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
              // OK sets chusei 0 and roll 100, so the test becomes 90 < charm*10 + 100, which
              // holds for any non-negative charm.
              target = 100;
              jinzai.target.chusei = 0;
              jinzai.target.kuni = jinzai.kuni;
          } else {
              // Cancel sets chusei 100 and roll 0, so success would need charm*10 > 190, which a
              // charm of 10 or less cannot reach.
              target = 0;
              jinzai.target.chusei = 100;
              jinzai.target.kuni = jinzai.kuni;
          }
      }

     // Success test. Example: chusei 20 and charm 8 with roll 60 give 110 < 140, a success; with
     // roll 20 they give 110 < 100, a failure.
     if(jinzai.target.chusei + 90 < jinzai.charm * 10 + target ){
       //仕官させる
       if(jinzai.target.gun == null) {
       }
       // Same split as the dialog text: a non-ruler recommends the target to his superior through
       // suisen, while a ruler or daimyou takes him as a direct subordinate through jibuka.
       if(checkRyoushu2(jinzai) == false) {
           suisen(jinzai, kuni, sb);
       } else {
           jibuka(jinzai, kuni, sb);
       }
       // The new loyalty averages the superior's charm*10 and the roll: charm 6 with roll 80 gives
       // (60 + 80)/2 = 70.
       jinzai.target.chusei = (jinzai.joushi.charm * 10 + target) / 2;
       jinzai.target.kuni = jinzai.kuni;
       jinzai.kunkou += 1 ;
     } else {
       //仕官させられなかったら
       if(joushi.kuni.tihou == kuni.tihou
        || jinzai.isRival
        || jinzai.target.isRival ) {
       // A failure is reported only when joushi's kuni shares the tihou of this kuni, or when
       // either party is a rival.
       if(jinzai.target.gun != null && jinzai.target.gun.ID != 0) {
           sb.append(jinzai.target.name + jinzai.target.firstName + "は既に" + jinzai.target.gun.name + "家に仕えていた。");
       }
       sb.append(jinzai.name + jinzai.firstName + "は" + jinzai.target.firstName + "を誘うのに失敗した。\n");
       }
     }
    }

    /**
     * Insertion sort into a new Vector by descending getPriority. Each kuni is placed before the
     * first one with strictly lower priority, so equal priorities keep their input order. Then
     * setOrder numbers them 1..n. Example: A(3), B(5), C(3) become B(1), A(2), C(3).
     */
    public Vector createSortedKuniVector(Vector oldKuni){
        Vector newKuni = new Vector();
        Kuni b;
        Kuni c;
        boolean flag;
        for(int i = 0; i < oldKuni.size(); i ++){
            //ソート済みの配列に追加する際に優先度の高い順に並び替える
            b =  (Kuni) oldKuni.elementAt(i);
            flag = false;
            for(int j = 0 ; j < newKuni.size() ; j ++) {
                c = (Kuni) newKuni.elementAt(j);
                if (b.getPriority() > c.getPriority()) {
                    // Strictly greater is what makes the sort stable: a tie falls through and is
                    // placed after existing equals.
                    newKuni.insertElementAt(b, j);
                    flag = true;
                    break;
                }
            }
            if(flag == false) {
                newKuni.addElement(b);
            }
        }

      //優先順位をセット
        for(int i = 0; i < newKuni.size(); i ++){
            c = (Kuni) newKuni.elementAt(i);
            c.setOrder( i + 1 );
      }
      return newKuni;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public Vector getSortedKuniVector(){
      return sortedKuniVector;
    }

    /**
     * 人の動き、外交、内政の処理
     */
    public Vector runFukokuFace(Bushou joushi ,Vector allBushouVector ,Vector allKuniVector ,BeanMap oPanel){

        // Returns three text pages in resultV: people, diplomacy, and domestic affairs. doDeath,
        // doGenpuku and the actions they call read the gameStatus field, so it must already be
        // set.
        StringBuffer sb = new StringBuffer();
        Vector resultV = new Vector();

        sb.append("\n***人の動き***\n");
        // Deaths come before genpuku and service changes, so a successor created this year is
        // already in place when service is checked.
        doDeath(joushi ,sb);
        doGenpuku(joushi ,sb);
        doShikan(allBushouVector,joushi ,sb);
        resultV.addElement(sb.toString());

        sb = new StringBuffer(" *** 近隣諸国の外交／謀略 *** \n");

        // Diplomacy runs in two passes over the priority order: all alliance proposals through
        // kengenGaikou first, then all diplomatic actions through doGaikou. A proposal accepted in
        // the first pass keeps actionPol 4, so gaikou's alliance case acts on it in the second
        // pass.
        for(int i = 0 ; i < sortedKuniVector.size(); i++){
            Kuni kuni = (Kuni) sortedKuniVector.elementAt(i);
            if (kuni.ryoushu.ID != 0) {
                doGaikouSeisaku(kuni, allBushouVector, joushi, sb);
            }
        }
        for(int i = 0 ; i < sortedKuniVector.size(); i++){
            Kuni kuni = (Kuni) sortedKuniVector.elementAt(i);
            // Kuni with houshin 1 take no diplomatic actions; a ryoushu ID of 0 also skips the
            // kuni.
            if (kuni.ryoushu.ID != 0 && kuni.houshin != 1 ) {
                doGaikou(kuni, joushi, allBushouVector, sb);
            }
        }
        resultV.addElement(sb.toString());

        sb = new StringBuffer(" *** 近隣諸国の内政／軍備 *** \n");
        for(int i = 0 ; i < sortedKuniVector.size(); i++){
            Kuni kuni = (Kuni) sortedKuniVector.elementAt(i);
            if (kuni.ryoushu.ID != 0) {
              // A houshin 1 kuni does no domestic work and builds its war tables now with
              // doWarJunbi; runWarFace builds them only for houshin 0.
              if(kuni.houshin != 1 ) {
                  doSeiji(kuni, joushi, allBushouVector, sb, oPanel);
              } else {
                  doWarJunbi(kuni, allBushouVector);
              }
           }
        }
        resultV.addElement(sb.toString());

        sb = new StringBuffer();
        return resultV;
  }


  /**
   * Runs gaikou for each serving bushou of the kuni whose actionPol is 4, framed by the heading
   * when joushi lives in that kuni. The comment above states that the caller walks kuni in sorted
   * order.
   */
  public void doGaikou(Kuni kuni ,Bushou joushi ,Vector allBushouVector , StringBuffer sb){
  Bushou oBushou ;
  //呼び出された時点でソートされていることを前提とする
      if(joushi.kuni.ID == kuni.ID) {
          sb.append( "\n ・・・ PC国 ・・・ "+ kuni.name + "の状況\n");
      }
      //武将
      for(int j = 0; j < allBushouVector.size() ; j ++){
        oBushou = (Bushou) allBushouVector.elementAt(j);
        if(oBushou.kuni.ID == kuni.ID && oBushou.gun.ID != 0 ){
          //一応行動の種類をチェック
          if(oBushou.actionPol == 4){
            gaikou(oBushou ,kuni ,joushi ,sb);
          }
        }
      }
      if(joushi.kuni.ID == kuni.ID) {
          sb.append( "\n ・・・・・・ " + "\n\n");
      }
    }


/**
 * 判定する武将の国が当事国の場合のみメッセージを返す
 */
  String getWarString(String message ,Kuni attacker ,Kuni deffender ,Bushou judge){
    // Returns the empty string when judge is on neither side, so callers can append the result
    // unconditionally.
    String result = "";
    
    if(isJigunWar(attacker ,deffender ,judge) == true ){
      result = message;
    }
    return result;
  }
  
  /**
   * True when judge's kuni ID equals the attacker's or the defender's ID; otherwise false.
   */
  boolean isJigunWar(Kuni attacker ,Kuni deffender ,Bushou judge){
    boolean result = true;
    
    if(judge.kuni.ID != attacker.ID 
    && judge.kuni.ID != deffender.ID) {
      result = false;
    }
    
    return result;
  }

  /**
   * 攻撃国から見た表現
   * @param gouKuni 攻撃国
   * @param yyyKuni 防御国
   * @param sb
   * @param resultV
   */
    void gekitai(Kuni gouKuni ,Kuni yyyKuni ,StringBuffer sb, Vector resultV){
      // Records a repulse: the defender loses a point of shiro, the attacker's tami and house
      // ishin fall, the defender's house ishin rises, and a snapshot of both sides' provisions and
      // morale is added to the turn list.
      Gun g;
        Bushou kai;
        WarTurnData wtd = new WarTurnData();
        // shiro falls by 1 within 10 and 0. Attacker tami drops to three quarters with a floor of
        // 1: 60 becomes 45 and 1 stays 1.
        yyyKuni.shiro = FUNCTIONS.toLimit(yyyKuni.shiro - 1, 10 , 0);
      gouKuni.tami = FUNCTIONS.toLimit(gouKuni.tami * 3/4,100 ,1);
        kai = gouKuni.ryoushu;
      sb.append(yyyKuni.name + "は" + kai.name + kai.firstName + "の軍を撃退した。\n");

        // This snapshot goes into doWar's turnsOfFight, which the fight dialog reads.
        wtd.setFood(gouKuni.hyourou);
        wtd.setFoodDeffence(yyyKuni.hyourou);
        wtd.setMoral(gouKuni.shiki);
        wtd.setMoralDeffence(yyyKuni.shiki);
        wtd.appendLog(yyyKuni.name + "は" + kai.name + kai.firstName + "の軍を撃退した。\n");
        resultV.addElement(wtd);

      // The attacking house loses 2 ishin and the defending house gains 5, both within 200 and 0.
      g = gouKuni.gun;
      g.ishin = FUNCTIONS.toLimit(g.ishin -2,200,0);     //撃退すると減る
      g = yyyKuni.gun;
      g.ishin = FUNCTIONS.toLimit(g.ishin +5,200,0);
    }


/**
 * 敵の配下武将の任務を解かせる
 * @param yyyKuni
 * @return
 */

  String kainin(Kuni yyyKuni){
      // For each bushou of yyyKuni who has a superior and is not its ryoushu, the ruler's
      // suspicion roll succeeds when charm + 5 is at most a 0..19 roll. Charm 5 needs 10 or more,
      // about half the time. A success clears actionWar and removes him from the 攻撃, 防御 and 調略
      // tables, reporting each removal. 輸送 membership is left alone.
      Bushou oBushou;
      String result = "";
      Vector v;

    for(int i = 0 ; i < allBushouVector.size() ;  i ++){
      oBushou = (Bushou) allBushouVector.elementAt(i);
      if(oBushou.kuni.ID == yyyKuni.ID
      && (yyyKuni.ryoushu.charm + 5) <= (int)(Math.random() * 10 + Math.random() * 10)
      && oBushou.joushi.ID != 0
      && oBushou.ID != yyyKuni.ryoushu.ID
      ){
          // actionWar is cleared even if he is in none of the three tables; such a bushou adds no
          // text, so the result can stay empty.
          oBushou.actionWar = 0;
          v = (Vector) yyyKuni.buntanTable.get("攻撃");
          if (v.contains(oBushou)){
              result += oBushou.name + oBushou.firstName + "は攻撃の任務を解かれた。\n";
              v.removeElement(oBushou);
          }
          v = (Vector) yyyKuni.buntanTable.get("防御");
          if (v.contains(oBushou)){
              result += oBushou.name + oBushou.firstName + "は防御の任務を解かれた。\n";
              v.removeElement(oBushou);
          }
          v = (Vector) yyyKuni.buntanTable.get("調略");
          if (v.contains(oBushou)){
              result += oBushou.name + oBushou.firstName + "は調略の任務を解かれた。\n";
              v.removeElement(oBushou);
          }

      }
    }

    return result;
  }

/**
 * 外交戦
 */
    public void runGaikousen(Vector oldMeishuV ,Vector oldBushouV ,Gun[] parmMeishu ,BeanMap oPanel){


        // For each gun in oldMeishuV, the bushou targeting it with the best score decides its
        // side: actionPol 1 or 2 picks parmMeishu[0] or [1], and anything else leaves it neutral.
        // The two leading houses side with themselves. The report is then shown and logged,
        // GameStatus moves to mode 2, and the panel is refreshed with saving disabled.
        Bushou k, bestK ;
        Gun gn;
        int yyyEmu;   //ランダムで影響がでるようにする

        // Sets the shared gameStatus from the panel; the year stamps below and later runZenshousen
        // depend on it.
        gameStatus = oPanel.getGameStatus();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < oldMeishuV.size(); i++) {
            gn = (Gun) oldMeishuV.elementAt(i);
            // A placeholder with actionPol 0 is kept when no bushou scores above 0, and the house
            // then ends neutral.
            bestK = new Bushou();
            bestK.actionPol = 0;
            int emu = 0;

            for (int j = 0; j < oldBushouV.size(); j++) {
                k = (Bushou) oldBushouV.elementAt(j);

                // A serving bushou with no superior adds his house's sinrai to his level; everyone
                // else uses level alone. Level 40 with sinrai 60 gives 100, which adds 10 to the
                // score.
                int kohosei;
                if (k.gun.ID != 0) {
                    if (k.joushi.ID == 0) {
                        kohosei = k.level + k.gun.sinrai;
                    } else {
                        kohosei = k.level;
                    }
                } else {
                    kohosei = k.level;
                }

                // Only bushou aiming at this gun with a positive actionPol compete.
                if (k.targetGun.ID == gn.ID && k.actionPol > 0) {

                    yyyEmu = (int) (Math.random() * 10);

                    // Score is wisdom + kohosei/10 + a 0..9 roll. Wisdom 7, kohosei 40 and roll 3
                    // give 7 + 4 + 3 = 14. Only a strictly higher score replaces the holder, so
                    // ties keep the earlier bushou.
                    if (emu < k.wisdom + kohosei / 10 + yyyEmu) {
                        emu = k.wisdom + kohosei / 10 + yyyEmu;
                        bestK = k;
                    }
                }

            }

            // The check against the two leaders comes first, so no bushou's action can move them.
            if (gn.ID == parmMeishu[0].ID) {    //決戦の両陣営は中立にしない
                gn.meishu = gn;
            } else if (gn.ID == parmMeishu[1].ID) {
                gn.meishu = gn;
            } else if (bestK.actionPol == 1 || bestK.actionPol == 2) {
                // actionPol 1 maps to index 0 and 2 to index 1.
                gn.meishu = parmMeishu[bestK.actionPol - 1];
                sb.append(bestK.name + bestK.firstName + "らの尽力により、" + gn.name + "家は" + gn.meishu.name + "方に付く事となった。\n");
                bestK.setComment(bestK.getComment() + gameStatus.getYear() + "年　" + gn.name + "家を" + gn.meishu.name + "方に付ける働きをする。\n");
                int kokudaka = countKokudaka(gn);
                if (kokudaka >= 100) {
                    sb.append(gn.name + kokudaka + "万石を動かした功は大きく賞されるだろう。\n\n");
                }
                // The reward is 3 plus one per 40 of kokudaka: 120 gives 3 + 3 = 6.
                bestK.kunkou += 3 + kokudaka / 40;

            } else {
                // The placeholder is recognised by ID 0; in that case neutrality gives no credit
                // text.
                if (bestK.ID != 0) {
                    sb.append(bestK.name + bestK.firstName + "らの尽力により、");
                    bestK.kunkou += 3;
                    bestK.setComment(bestK.getComment() + gameStatus.getYear() + "年　" + gn.name + "家を中立にする働きをする。\n");
                }
                sb.append(gn.name + "は中立となった。\n");
                // Neutral is represented by a new Gun; runZenshousen and sengoShori test meishu.ID
                // == 0 for neutral.
                gn.meishu = new Gun();
            }
        }

        DReport oPan = new DReport(oPanel.getParentBean().getParentFrame(), "外交戦", true);

        Vector replyV = new Vector();
        replyV.addElement(sb.toString());
        IOData.upDateLog(sb.toString());
        // Centres a 600x600 report over the parent frame.
        oPan.setBounds(oPanel.getParentBean().getParentFrame().getX() + (oPanel.getParentBean().getParentFrame().getWidth() - 600) / 2, oPanel.getParentBean().getParentFrame().getY() + (oPanel.getParentBean().getParentFrame().getHeight() - 600) / 2, 600, 600);
        oPan.setReport(replyV);
        oPan.setVisible(true);

        // The mode change and panel refresh close this step, and the frame's save item is
        // disabled.
        oPanel.getGameStatus().setMode(2);
        oPanel.resetBushouZenshou();
        oPanel.resetCmdEnable();
        oPanel.dspJikoku();
        oPanel.dspFace();
        oPanel.getParentBean().getParentFrame().getMnSave().setEnabled(false);
    }
  



  /**
   * 前哨戦
   * @param gKuni
   * @param yKuni
   * @return
   */
    public Bushou kachinukiFT(Kuni gKuni ,Kuni yKuni){
        // Both kuni's 前哨戦 tables, which shingunJunbi fills with every serving bushou, go into the
        // duel chain.
        Vector gV = (Vector)gKuni.buntanTable.get("前哨戦");
        Vector yV = (Vector)yKuni.buntanTable.get("前哨戦");
  
        return kachinukiFT(gV ,yV);
    }
    
    /**
     * Winner-stays duel chain. The champion starts as the first attacker, and enemy=true means an
     * enemy challenges next. An enemy takes over when its tactics exceed the champion's fight; an
     * attacker takes over when its fight exceeds the champion's tactics. With no attackers the
     * best-tactics defender is returned, and if both lists are empty that is null.
     */
    public Bushou kachinukiFT(Vector gV ,Vector yV){
        Bushou kachinuki = null;//大将
        Bushou k ,wk = null ,yk = null;
        int gI = 0;
        int yI = 0;
        int finish = 0;
        boolean enemy = true;

        if(gV.size() > 0 ){
            
        }else{
            return kachinukiTactics(yV);
        }
        k = (Bushou) gV.elementAt(0);
        kachinuki = k; //初期値
        
        // The loop runs until both indices pass their lists. Once one side is used up (finish 1 or
        // 2), only the other index advances, and the last bushou of the exhausted side stays in wk
        // or yk.
        while(gI < gV.size() || yI < yV.size() ){
            //まず現在武将のインデックスが大丈夫かをチェック
            if(gI >= gV.size()) finish = 1;   //味方終了
            if(yI >= yV.size()) finish = 2;   //敵終了

            if(finish != 1) wk = (Bushou) gV.elementAt(gI);           //味方
            if(finish != 2) yk = (Bushou) yV.elementAt(yI);           //敵
            
            if( (enemy == true || finish == 1)
              && yk != null ){

                // Example: attacker A (fight 5) against enemy X (tactics 6): X takes over, A
                // cannot beat tactics 6, and X is returned.
                if(yk.tactics > kachinuki.fight){
                    kachinuki = yk;
                    enemy = false;
                }
            }
            if( (enemy == false || finish == 2)
              && wk != null ){

              // Runs in the same pass right after an enemy takes over, so the current attacker can
              // reclaim the lead at once.
              if(wk.fight > kachinuki.tactics){
                kachinuki = wk;
                enemy = true;
              }
            }
            // Advance rule: with one side exhausted, step the other; otherwise step the side whose
            // turn is next (yI while enemy is true, gI while false).
            if(finish == 1) {   //味方全滅
                yI ++;
            } else if(finish == 2){  //敵全滅
                gI ++;
            }else if(enemy){
                yI ++;
            } else {
                gI ++;
            }
        }
        return kachinuki;
    }

    /**
     * 采配の最も高い武将を返す
     * @param yV
     * @return
     */
    public Bushou kachinukiTactics(Vector yV) {
        Bushou b ,k;
        k = null;
        for(int i = 0 ; i < yV.size() ; i ++){
            b = (Bushou) yV.elementAt(i);
            // Ties keep the earlier bushou, and an empty list gives null.
            if(k == null || k.tactics < b.tactics){
                k = b;
            }
        }
        return k;
    }


    /**
     * 侵略戦
     * 
     */
    void runShinryaku(Kuni gouKuni ,Vector allKuniVector , StringBuffer sb){
        // Siege by a neutral kuni. Each kuni in the same tihou whose gun is a different object,
        // checked by reference, is attacked when r*3 ≤ 1 (one in three). On a win the defender's
        // senryouGun becomes the attacker's gun; otherwise the defender holds.
        Kuni yyyKuni ;
        for(int i = 0 ; i < allKuniVector.size() ; i ++){
            yyyKuni = (Kuni) allKuniVector.elementAt(i);

            if(gouKuni.tihou == yyyKuni.tihou
            && gouKuni.gun != yyyKuni.gun
            ){
                if(Math.random() * 3 <= 1)
                {
                    double gouKou ,yyyKou;
                    int gntK ,yyytK;
                    //とりあえず攻防の精度は国高として
                    gntK = gouKuni.kokudaka * (gouKuni.tami + 100) / 200 * 3;
                    // Troops are counted in hundreds: kokudaka 20 with tami 60 gives 20*160/200*3
                    // = 48, printed as 4800.
                    yyytK = yyyKuni.kokudaka * (yyyKuni.tami + 100) / 200 * 3;
                    sb.append(gouKuni.name + "勢" + gntK +"00");
                    sb.append("が" + yyyKuni.name + "の城（防御力" + yyyKuni.shiro +"）を取り囲む。\n");
                    // Each point of the defender's shiro removes 8% from both sides: shiro 5 turns
                    // 48 into 28.8, truncated to 28.
                    gouKou = (int)((double)gntK *(1 - (double)(yyyKuni.shiro * 8) /100.0)/*兵の低下*/);
                    yyyKou = (int)((double)yyytK *(1 - (double)(yyyKuni.shiro * 8) /100.0)/*兵の低下*/);
                    // When the attacker is larger, the defender's force is raised toward the
                    // smaller of its raw force and the attacker's, never below its reduced value:
                    // raw 40, reduced 24 and attacker 28 give max(min(40,28),24) = 28.
                    if(gouKou > yyyKou) yyyKou = Math.max(Math.min(yyytK ,gouKou), yyyKou);


                    int a,b;
                    //開戦
                    a = (int)(Math.random() * 12 + Math.random() * 12);
                    // Rolls of 0..23 for each side.
                    b = (int)(Math.random() * 12 + Math.random() * 12);
                    double zentyouA = 1.0;
                    double zentyouB = 1.0; //指揮者の采配による補正
                    // Commander tactics 7 makes the factor 1.7 on that side's troop term.
                    if(gouKuni.shikisha != null) zentyouA = zentyouA + (double)gouKuni.shikisha.tactics / 10.0 ;
                    if(yyyKuni.shikisha != null) zentyouB = zentyouB + (double)yyyKuni.shikisha.tactics / 10.0 ;
                    // A defender with houshin 1 gets kougeki 5 and no commander bonus, but the
                    // duel champion below can still override that kougeki.
                    if(yyyKuni.houshin == 1 ) {
                        sb.append(yyyKuni.name + "には最低限の守備部隊しか残っていない。\n");
                        yyyKuni.kougeki = 5;
                        zentyouB = 1;
                    }
                    // The champion's stat replaces his side's kougeki (fight for an attacker,
                    // tactics for a defender), and the value stays on the Kuni after the siege.
                    Bushou kachinuki = kachinukiFT(gouKuni ,yyyKuni);
                    if (kachinuki != null) {

                        if (kachinuki.kuni.ID == gouKuni.ID) {
                            gouKuni.kougeki = kachinuki.fight;
                        } else {
                            yyyKuni.kougeki = kachinuki.tactics;
                        }
                    }

          // Score = kougeki*2 + roll + troops*0.3*strength/100*factor, and the attacker needs a
          // strictly positive difference. Example: 16 + 12 + 28*0.3*1.0*1.7 = 42.28 against 10 +
          // 10 + 28*0.3*1.0*1.0 = 28.4 means the attacker wins.
          if(( gouKuni.kougeki*2 + a + gouKou * 3.0 / 10.0 * (double)gouKuni.strength/100 * zentyouA )
             - (yyyKuni.kougeki*2 + b + yyyKou * 3.0 / 10.0 * (double)yyyKuni.strength/100 * zentyouB) > 0) {
							if(kachinuki != null && kachinuki.kuni.ID == gouKuni.ID ) {
                                sb.append(kachinuki.name + kachinuki.firstName + "の目覚しい活躍もあり、");
                                kachinuki.setComment(kachinuki.getComment() + gameStatus.getYear() + "年　" + gouKuni.name + "勢を率いて" + yyyKuni.name + "に攻め入り、目覚しい働きをする。\n");
                                kachinuki.kunkou += 2;
                            }
              //攻撃が成功したら
              sb.append(gouKuni.name + "勢は" + yyyKuni.name + "を占領した。\n");
              // The occupation is only recorded in senryouGun; sengoShori later gives such kuni to
              // the occupier.
              yyyKuni.senryouGun = gouKuni.gun;
            }else{
              if(kachinuki != null && kachinuki.kuni.ID == yyyKuni.ID ) {
                sb.append(kachinuki.name + kachinuki.firstName + "の目覚しい活躍もあり、");
                kachinuki.setComment(kachinuki.getComment() + gameStatus.getYear() + "年　" + gouKuni.name + "勢を" + yyyKuni.name + "にて迎え撃ち、目覚しい働きをする。\n");
                kachinuki.kunkou += 2;
                }
              sb.append(yyyKuni.name + "勢は" + gouKuni.name + "勢を撃退した。\n\n");
                }
            }
            }

      }   //loop

    }

    void checkMVP(String table ,Kuni tmp ,StringBuffer sb){
        Bushou tmpK;
        tmpK = getMVP(table ,tmp);
        // Credits 2 kunkou to whatever getMVP returned, including the blank Bushou(0) when nobody
        // won.
        if(tmpK.ID != 0){   //武将
            sb.append("中でも" + tmpK.name + tmpK.firstName + "の活躍は一際目立っていた。\n\n");
        }else{
            sb.append("\n");
        }
        tmpK.kunkou += 2;
    }

  /**
   * テーブルのアイテムに加点する
   * @param table 表の内容
   * @param adding 加点内容
   */
    void addKunkous(String table ,Kuni tmp ,int adding){
        // Every bushou in the named table gets the bonus. Because get returns null for an absent
        // key, the table must exist.
        Vector v;
        v = (Vector) tmp.buntanTable.get(table);
        for(int i = 0 ; i < v.size() ; i ++){
            ((Bushou) v.elementAt(i)).kunkou += adding;
        }
    }

    /**
     * The default bonus is 1.
     */
    void addKunkous(String table ,Kuni tmp){
        addKunkous(table ,tmp ,1);
    }

    //共通の大将取得（マスター条件の統一のため）
    Bushou getMVP(String table ,Kuni tmp){
        // Starts from a blank Bushou(0). Each table member challenges the holder, with a 0..5 roll
        // on each side. The compared stat depends on the table: wisdom for 調略, policy for 輸送,
        // tactics for 前哨戦, fight for 攻撃 and 防御. For any other name nobody replaces the blank,
        // which is returned with ID 0.
        Bushou k, gK = new Bushou(0);
        Vector v;
        v = (Vector) tmp.buntanTable.get(table);

        for(int i = 0 ; i < v.size() ; i ++){
            k = (Bushou) v.elementAt(i);
            int a = (int)(Math.random() * 6);
            int b = (int)(Math.random() * 6);
            // Attack and defence share the fight comparison in the else branch.
            if(!table.equals("攻撃") && !table.equals("防御")){

                if(table.equals("調略")){
                    if(gK.wisdom + a < k.wisdom + b){
                        gK = k;
                    }
                }else if(table.equals("輸送")){
                    if(gK.policy + a < k.policy + b){
                        gK = k;
                    }
                }else if(table.equals("前哨戦")){
                    if(gK.tactics + a < k.tactics + b){
                        gK = k;
                    }
                }
            }else{
                if(gK.fight + a < k.fight + b){
                    gK = k;
                }
            }
        }
        return gK;
    }


  /**
   * 進軍準備（初期化）
   * @param allKuniVector
   * @param allBushouVector
   */
  void shingunJunbi(Vector allKuniVector ,Vector allBushouVector){
      // Clears every kuni's role tables and war totals, then puts every serving bushou (gun ID not
      // 0) into his own kuni's 前哨戦 table. maxHyourou is not reset here, unlike in doWarJunbi.
      Kuni gou;
      Bushou kai;//取得用

      for(int i = 0 ; i < allKuniVector.size() ; i ++ ){
        gou = (Kuni) allKuniVector.elementAt(i);

        gou.initBuntanTable();
        //初期化
        gou.kougeki = 0;
        gou.bougyo = 0;
        gou.bouryaku = 0;
        gou.hyourou = 0;
      }
      for(int i = 0 ; i < allBushouVector.size() ; i ++ ){
        kai = (Bushou) allBushouVector.elementAt(i);
        // Every serving bushou joins, whatever his actionWar.
        if(kai.gun.ID != 0){
          //役割
          ((Vector)kai.kuni.buntanTable.get("前哨戦")).addElement(kai);
        }
      }
  }

    /**
     * 進軍の動き
     * @param gouKuni
     * @param allKuniVector
     * @param sb
     */
    void runShingun(Kuni gouKuni ,Vector allKuniVector ,StringBuffer sb){
        // A marching kuni must pass each kuni in its tihou that belongs to another house, holds
        // its castle (houshin 2) and is on a different side by meishu ID. The siege maths matches
        // runShinryaku but has no one-in-three roll and no houshin 1 penalty. g.meishu and each
        // yyg.meishu are read without null checks.
        Gun g ,yyg;
        Kuni yyyKuni ;
        //大名単位の処理
        g = gouKuni.gun;

        for(int i = 0 ; i < allKuniVector.size() ; i ++){
            yyyKuni = (Kuni) allKuniVector.elementAt(i);
            yyg = yyyKuni.gun;

            // Kuni on the same side or not holding their castle are passed freely.
            if(gouKuni.tihou == yyyKuni.tihou
            && gouKuni.gun.ID != yyyKuni.gun.ID
            && yyyKuni.houshin == 2
            && g.meishu.ID != yyg.meishu.ID
              ) {
                    double gouKou ,yyyKou;
                    int gntK ,yyytK;
                    //とりあえず攻防の精度は国高として
                    gntK = gouKuni.kokudaka * (gouKuni.tami + 100) / 200 * 3;
                    yyytK = yyyKuni.kokudaka * (yyyKuni.tami + 100) / 200 * 3;
                    sb.append(gouKuni.name + "勢" + gntK +"00");
                    sb.append("が" + yyyKuni.name + "の城（防御力" + yyyKuni.shiro +"）を取り囲む。\n");
                    // The reduced forces stay as doubles here, while runShinryaku truncates them
                    // to int.
                    gouKou = gntK *(1 - (double)(yyyKuni.shiro * 8) /100.0)/*兵の低下*/;
                    yyyKou = yyytK *(1 - (double)(yyyKuni.shiro * 8) /100.0)/*兵の低下*/;
                    // Same raising of the defender's force as in runShinryaku: raw 40, reduced 24
                    // and attacker 28.8 give 28.8.
                    if(gouKou > yyyKou) yyyKou = Math.max(Math.min(yyytK ,gouKou), yyyKou);



                    int a,b;
                    //開戦
                    a = (int)(Math.random() * 12 + Math.random() * 12);
                    b = (int)(Math.random() * 12 + Math.random() * 12);
                    double zentyouA = 1;    
                    double zentyouB = 1; //指揮者の采配による補正
                    if(gouKuni.shikisha != null) zentyouA = zentyouA + (double)gouKuni.shikisha.tactics / 10.0 ; 
                    if(yyyKuni.shikisha != null) zentyouB = zentyouB + (double)yyyKuni.shikisha.tactics / 10.0 ; 
                    // The champion overrides kougeki on his own side, as in runShinryaku.
                    Bushou kachinuki = kachinukiFT(gouKuni ,yyyKuni);
                    if(kachinuki != null) {
                        if (kachinuki.kuni.ID == gouKuni.ID) {
                            gouKuni.kougeki = kachinuki.fight;
                        } else {
                            yyyKuni.kougeki = kachinuki.tactics;
                        }
                    }

                     // A positive difference lets the march continue to the next kuni.
                     if(( gouKuni.kougeki*2 + a + gouKou * 3.0 / 10.0 * (double)gouKuni.strength/100 * zentyouA )
                     - (yyyKuni.kougeki*2 + b  +   yyyKou * 3.0 / 10.0 * (double)yyyKuni.strength/100 * zentyouB) > 0) {
					if(kachinuki != null && kachinuki.kuni.ID == gouKuni.ID ) {
              sb.append(kachinuki.name + kachinuki.firstName + "の目覚しい活躍もあり、");
              kachinuki.setComment(kachinuki.getComment() + gameStatus.getYear() + "年　" + gouKuni.name + "勢を率いて" + yyyKuni.name + "を突破する際、目覚しい働きをする。\n");
              kachinuki.kunkou += 2;
							}
                      //攻撃が成功したら
                     sb.append(gouKuni.name + "勢は" + yyyKuni.name + "を突破した。\n");
                  }else{
					if(kachinuki != null && kachinuki.kuni.ID == yyyKuni.ID ) {
                          sb.append(kachinuki.name + kachinuki.firstName + "の目覚しい活躍もあり、");
              kachinuki.setComment(kachinuki.getComment() + gameStatus.getYear() + "年　" + gouKuni.name + "勢を" + yyyKuni.name + "にて迎え撃ち、目覚しい働きをする。\n");
              kachinuki.kunkou += 2;
							}
              sb.append(yyyKuni.name + "勢は" + gouKuni.name + "勢の進軍を阻んだ。\n\n");
                    // The first failure ends the march. houshin -1 keeps the kuni out of both the
                    // arrival check and the neutral pass in runZenshousen, and the return skips
                    // the remaining kuni.
                    gouKuni.houshin = -1 ;
                    return;
                 }
            }

      }   //loop

    }

    String getShikikenIjou(Kuni k){
        String s = "";
        //指揮権発令
        if(k.shikisha != null &&
            k.shikisha.ID != 0 &&
                k.shikisha.ID != k.ryoushu.ID &&
                ( k.shikisha.ID != k.gun.daimyou.ID )){
            // Text appears only when the commander is neither the kuni's ryoushu nor its gun's
            // daimyou.
            s = s + k.shikisha.name + k.shikisha.firstName + "は軍監としてこの戦における" + k.name + "勢の指揮権を与えられた。\n\n";
        }
        return s;
    }

    public int countEnemy(Kuni gouKuni ,Vector allKuniVector){
        int count = 0;
        Kuni yyyKuni ;
        for( int i = 0 ; i < allKuniVector.size() ; i ++ ){
            yyyKuni = (Kuni) allKuniVector.elementAt(i);
            // Counts kuni in the same tihou whose gun is on a different side by meishu ID. Kuni of
            // gun ID 0 are skipped, and the kuni itself never counts because its meishu matches.
            if( yyyKuni.gun.ID != 0
                && gouKuni.tihou == yyyKuni.tihou
                && gouKuni.gun.meishu.ID != yyyKuni.gun.meishu.ID ){
                count ++ ;
            }
        }
        return count;
    }

    /**
     * 前哨戦を行い、決戦へ進む
     * @param oPlayer
     * @param oldMeishuArray
     */
    public void runZenshousen(Bushou oPlayer ,Gun[] oldMeishuArray ,Vector allKuniVector ,Vector allBushouVector ,Vector resultV ,BeanStrategy oPanel){
        // Three steps. Each kuni sets its houshin and commander from its best zenshou; marching
        // kuni run runShingun in list order; then neutral kuni raid through runShinryaku. The
        // narration and the march report are shown as two pages, music changes, and the kessen
        // screen takes over with the full lists and the two leading houses.
        Gun g;
        Bushou zenshou ,k;
        int emu;
        int yyyEmu;
        int enemyCount;
        resultV.removeAllElements();
        StringBuffer sb = new StringBuffer();
        String message = "";


        // message gathers the first page; sb later gathers the march and raid text.
        for(int i = 0 ; i < allKuniVector.size() ;  i ++){
            Kuni oKuni = (Kuni) allKuniVector.elementAt(i);
            g = oKuni.gun;

            if(oPlayer.kuni.ID == oKuni.ID) {
                message += "\n　・・・　PC国　・・・" + oKuni.name +"\n";
            }
            // Only a house that has chosen a side (meishu ID not 0) gets a houshin from its
            // bushou; the others get houshin 0 and stay neutral.
            if(g.meishu != null && g.meishu.ID != 0){

                // Placeholder with actionWar 0, kept when no bushou of the kuni scores above 0.
                zenshou = new Bushou();
                zenshou.actionWar = 0;
                emu = 0;
                for(int j = 0 ; j < allBushouVector.size() ; j ++){
                    //武将を中でさがす
                    k = (Bushou) allBushouVector.get(j);
                    if(k.kuni.ID == oKuni.ID  && k.gun.ID != 0){
                        yyyEmu =(int)(Math.random() * 10);     //ランダムで影響がでるようにする
                        // Score is level/5 plus a 0..9 roll: level 50 with roll 4 scores 14. Only
                        // a strictly higher score replaces the holder, so ties keep the first.
                        if(emu < k.level/5 + yyyEmu ){
                            emu = k.level/5 + yyyEmu;
                            zenshou = k;
                        }
                    }
                }

                enemyCount = countEnemy(oKuni ,allKuniVector);
                // With no enemies in the tihou the kuni always marches. With no usable zenshou the
                // choice between 1 and 2 is random. Otherwise the zenshou's actionWar becomes
                // houshin directly.
                if(enemyCount == 0){
                    oKuni.houshin = 1;
                }else if(zenshou.ID == 0 || zenshou.actionWar == 0){
                    //ランダムになる
                    oKuni.houshin = (int)(Math.random() * 2) + 1;
                }else{
                    oKuni.houshin = zenshou.actionWar;//方針
                }

                // oKuni.shikisha is read without a null check, so every kuni on a side must
                // already have one.
                if(zenshou.ID != 0 && oKuni.shikisha.ID != zenshou.ID){
                    oKuni.shikisha = zenshou ;
                }

                // The lead-in text names why the plan was chosen: no enemies, the ruler's own
                // decision, or advice from others.
                if(zenshou.ID != 0 && zenshou.actionWar != 0 ){
                    if(enemyCount == 0){
                        message += "周囲に敵がいないので、";
                    }else if(( oKuni.shikisha.ID == oKuni.ryoushu.ID ) || ( oKuni.shikisha.ID == oKuni.gun.daimyou.ID )){
                        message += zenshou.name + zenshou.firstName + "の決断により、";
                    }else{
                        message += zenshou.name + zenshou.firstName + "らの献策により、";
                    }
                }
            }else{
                oKuni.houshin = 0;
            }
            // houshin 1 and 2 add the commander line from getShikikenIjou; any other value,
            // including 0, gets the neutral text.
            if(oKuni.houshin == 1 ){
                message += oKuni.name + "の" + oKuni.gun.name + "軍は決戦地に向けて進撃を開始した・・・\n";

            //指揮権発令
                message += getShikikenIjou(oKuni);
            }else if(oKuni.houshin == 2 ){     //籠城

                message += oKuni.name + "の" + oKuni.gun.name + "軍は籠城して敵を迎え撃った・・・\n";
                //指揮権発令
                message += getShikikenIjou(oKuni);
    
            }else{
                message += oKuni.name + "の" + oKuni.gun.name + "軍は中立を保ち、城下を進む軍も素通りさせた。\n";
            }

            if(oPlayer.kuni.ID == oKuni.ID) {
                message += "　・・・・・・\n\n";
            }

        }

        // Rebuilds every kuni's tables so that only 前哨戦 is filled for the duels; earlier role
        // tables are discarded.
        shingunJunbi(allKuniVector ,allBushouVector);

        //戦いを起こすものは順番に処理する
        for(int i = 0 ; i< allKuniVector.size() ; i ++ ){
            // Marches run in allKuniVector order, not priority order.
            Kuni oKuni = (Kuni) allKuniVector.elementAt(i);
            if(oKuni.houshin == 1 ){
                runShingun(oKuni ,allKuniVector , sb);
            }
            // Checked again because runShingun sets houshin to -1 when the march is stopped.
            if(oKuni.houshin == 1 ){
                // needNameFF true keeps only the last name in the table, so the line names a
                // single bushou.
                String st = getSankaString("前哨戦" ,oKuni ,true);
                if(st.equals("なし") == false){
                    sb.append(st + "らが従軍する");
                }
                sb.append(oKuni.name + "勢は無事決戦地に到着した。\n\n");
            }
        }

        String tmp = sb.toString();

        resultV.removeAllElements();
        sb = new StringBuffer();
        //中立国の動き
        for(int i = 0 ; i< allKuniVector.size() ; i ++ ){
            Kuni oKuni = (Kuni) allKuniVector.elementAt(i);
            // Neutral kuni raid their neighbours; the heading is added only if they produced text.
            if(oKuni.houshin == 0 ){
                runShinryaku(oKuni ,allKuniVector ,sb);
            }
        }

        String report = sb.toString();
        report = sb.length() >0 ? tmp + "中立国の動き\n" + report : tmp + report;

        // The first page is the narration and the second is the march and raid report; only the
        // second is logged.
        DReport oPan = new DReport(oPanel.getParentFrame() ,"前哨戦", true);
        Vector replyV = new Vector();
        replyV.addElement(message + "\n\n・・・・・・・・・・・・次ページへ\n\n");
        replyV.addElement(report);
        IOData.upDateLog(report);
        oPan.setBounds( oPanel.getParentFrame().getX() + (oPanel.getParentFrame().getWidth() - 600) /2, oPanel.getParentFrame().getY() +(oPanel.getParentFrame().getHeight() -600)/2 ,600 ,600);
        oPan.setReport(replyV);
        
        oPan.setVisible(true);

        // Reads gameStatus, so runGaikousen or runYear must have set it.
        if(gameStatus.isMusicOn()) {
            gameStatus.setMusicTitle("tekiti-war");
            MIDIPlayer.playMidi("tekiti-war");
        }

        // Passes the full bushou and kuni lists and both leading houses to the kessen bean before
        // switching to it.
        oPanel.getParentFrame().getbKessen().setAllBushou(allBushouVector);
        oPanel.getParentFrame().getbKessen().setAllGun(allKuniVector ,oldMeishuArray[0] ,oldMeishuArray[1]);
        oPanel.getParentFrame().getbKessen().setInit();
        oPanel.getParentFrame().changeBean("kessen");
    }


    /**
     *
     * @param code
     * @param tmp
     * @return 「なし」 もしくは「名前」
     */
    String getSankaString(String code,Kuni tmp){
        // Defaults to listing every member.
        return getSankaString(code ,tmp , false);
    }

    /**
     * Joins the names of a table's members with 、. With needNameFF only the last member's name is
     * kept. An empty table returns なし, which callers test for.
     */
    String getSankaString(String code,Kuni tmp , boolean needNameFF){
      String message = "";
      Bushou k;
      Vector v;
      v = (Vector) tmp.buntanTable.get(code);

      for(int i = 0 ; i < v.size() ; i ++ ){
        k = (Bushou) v.elementAt(i);
        if(needNameFF) message = k.name + k.firstName;
        else if(message.length() == 0){
            message = message + k.name + k.firstName;
        }else{
          message = message + "、" + k.name + k.firstName;
        }
      }
      if(message.length() == 0) message = "なし";
      return message;
      
    }
    /**
     * 攻撃国の攻撃
     * @return 防御国の士気
     */
    int kougeki2(Kuni gouKuni ,Kuni yyyKuni ,Bushou judge ,int gntK ,int yyytK ,int yyyKousa ,StringBuffer sb ,WarTurnData wtd){
        // Attack turn on morale: the attacker's 攻撃 table and the defender's 防御 table first add
        // their tactics to their own side's morale, then each attacker strikes in turn until the
        // defender's morale reaches 0. yyyKousa is doWar's hindFlag.
        Bushou k ;//取得用
        // Resets the attacker's totals only; the defender's bougyo from doWarJunbi still counts in
        // the formula below.
        gouKuni.kougeki = 0;
        gouKuni.bougyo = 0;

        sb.append(getWarString("\n" ,gouKuni ,yyyKuni ,judge));
        int gouKou ,yyyKou;
        // When yyyKousa is 0 (the attacker won the bouryaku roll), shiro has no effect. When it is
        // 1, each shiro point removes 8%: shiro 5 cuts 100 to 60.
        gouKou = (int)(gntK *(1.0 - (double)yyyKuni.shiro * yyyKousa * 8.0 /100.0)/*兵の低下*/);
        yyyKou = (int)(yyytK *(1.0 - (double)yyyKuni.shiro * yyyKousa * 8.0 /100.0)/*兵の低下*/);

        // Same raising of the defender's force as in runShinryaku, expressed through toLimit.
        if(gouKou > yyyKou) yyyKou = FUNCTIONS.toLimit(yyytK ,gouKou ,yyyKou);

        Vector gV ,yyyV;
        gV = (Vector) gouKuni.buntanTable.get("攻撃");
        yyyV = (Vector) yyyKuni.buntanTable.get("防御");

        // Each member of the attack table adds his tactics to morale, within 200 and 0; defenders
        // do the same below.
        if(gV.size() > 0 ) {
            for (int i = 0; i < gV.size(); i++) {
                k = (Bushou) gV.elementAt(i);
                gouKuni.shiki += k.tactics;
            }
        }
        gouKuni.shiki = FUNCTIONS.toLimit(gouKuni.shiki, 200, 0);
        String message = getSankaString("攻撃" ,gouKuni);
        if(message.equals("なし") == false) {
        sb.append(getWarString("攻撃部隊（" + message + "）士気を鼓舞→" ,gouKuni ,yyyKuni ,judge));
            wtd.setMsgOffence("攻撃部隊（" + message + "）士気を鼓舞");
        sb.append(getWarString(gouKuni.name + "勢士気" + gouKuni.shiki + "\n" ,gouKuni ,yyyKuni ,judge));
        
        }
        if(yyyV.size() > 0){
            for (int i = 0; i < yyyV.size(); i++) {
                k = (Bushou) yyyV.elementAt(i);
                yyyKuni.shiki += k.tactics;
            }
        }
        yyyKuni.shiki = FUNCTIONS.toLimit(yyyKuni.shiki, 200, 0);
        message = getSankaString("防御" ,yyyKuni);
        
        if(message.equals("なし") == false) {
            String m = getWarString("防衛部隊（" + message + "）士気を鼓舞→" ,gouKuni ,yyyKuni ,judge);
            String n = getWarString(yyyKuni.name + "勢士気" + yyyKuni.shiki + "\n" ,gouKuni ,yyyKuni ,judge);
            sb.append(m);
            sb.append(n);

            wtd.setMsgDiffence("防衛部隊（" + message + "）士気を鼓舞");
        }

        //とりあえずの大将攻撃
        String m = getWarString(gouKuni.name + "勢の攻撃\n" ,gouKuni ,yyyKuni ,judge);
        sb.append(m);
        wtd.setMsgOffence(m);
        if(gV.size() != 0) {   //得意な人が攻める
            for (int i = 0; i < gV.size(); i++) {

                k = (Bushou) gV.elementAt(i);
                int a = (int) (Math.random() * 6 + Math.random() * 6);
                int b = (int) (Math.random() * 12 + Math.random() * 12);
                // A 0..11 roll decides whether the bushou's fight counts, so fight 10 fails only
                // on 11. (1 + strength/100) is integer, giving 1 below strength 100 and 2 from 100
                // to 199. Example: fight 7, b 12, troops 60 and 60, strength 50, bougyo 4 give 14
                // + 12 + 18 - 22 = 22.
                if (k.fight >= a) {
                    a = k.fight * 2 + b + gouKou * 3 / 10 * (1 + gouKuni.strength / 100)
                            - (yyyKuni.bougyo + yyyKou * 3 / 10);
                } else {
                    a = gouKou * 3 / 10 * (1 + gouKuni.strength / 100) - (yyyKuni.bougyo + yyyKou * 3 / 10);
                }

                // Only positive damage lowers the defender's morale.
                if (a > 0) {
                    yyyKuni.shiki -= a;
                }
                yyyKuni.shiki = FUNCTIONS.toLimit(yyyKuni.shiki, 200, 0);


                sb.append(getWarString(k.name + k.firstName + "が兵" + gouKou + "00を率いて攻撃に当たった。\n", gouKuni, yyyKuni, judge));
                sb.append(getWarString(yyyKuni.name + "勢士気" + yyyKuni.shiki + "\n", gouKuni, yyyKuni, judge));

                wtd.setMsgOffence(k.name + "の攻撃\n");
                wtd.appendLog(k.name + "が兵" + gouKou + "00を率いて攻撃に当たった。\n");
                // Morale 0 ends the attack at once; the bushou who brings it there gets 5 kunkou
                // and a comment.
                if (yyyKuni.shiki <= 0) {
                    sb.append(getWarString(k.name + k.firstName + "が一番乗りを果たした。\n", gouKuni, yyyKuni, judge));
                    wtd.appendLog(k.name + "が一番乗りを果たした。\n");

                    k.setComment(k.getComment() + gameStatus.getYear() + "年　" + yyyKuni.name + "での" + CodeConvert.toGunStr(yyyKuni.gun.name) + "軍との戦いにおいて一番乗りを果たす。\n");
                    k.kunkou += 5;
                    break;
                }
            }
        }else{
            // With no attack-table members there is one lump blow using kougeki, which was zeroed
            // above, plus rolls on both sides. Here the defender's troop term is also scaled by
            // strength/100 in integer steps.
            int a = (int)(Math.random() * 12 + Math.random() * 12);
            int b = (int)(Math.random() * 12 + Math.random() * 12);
            int c = gouKuni.kougeki + a + gouKou * 3 / 10 * (1 + gouKuni.strength / 100)
                - (yyyKuni.bougyo + b + yyyKou * 3 / 10 * yyyKuni.strength / 100);
            if(c > 0) {
                yyyKuni.shiki -= c;
            }
            yyyKuni.shiki = FUNCTIONS.toLimit(yyyKuni.shiki ,200,0);
            sb.append(getWarString(yyyKuni.name + "勢士気" + yyyKuni.shiki + "\n" ,gouKuni ,yyyKuni ,judge));
        }

        
        return yyyKuni.shiki;
    }

/**
 * 反撃
 * @param gouKuni 反撃する国
 * @param yyyKuni 反撃を受ける国
 * @param sb
 * @param wtd
 */
int hangeki(Kuni gouKuni ,Kuni yyyKuni ,int gntK ,int yyytK ,Bushou judge ,StringBuffer sb ,WarTurnData wtd){

        // Counterattack by gouKuni, which is the defending kuni in doWar's call, against yyyKuni.
        // The troop figures arrive without any shiro reduction, and only the receiving side's 防御
        // table adds tactics to morale first. The blows then follow kougeki2's formula.
        Bushou k ;//取得用
        int a ,b;

        sb.append(getWarString("\n" ,gouKuni ,yyyKuni ,judge));
        wtd.appendLog("\n");
        int gouKou ,yyyKou;
        // gouKou and yyyKou are the raw troop figures that doWar passes in swapped order.
        gouKou = gntK;yyyKou = yyytK;
    
        Vector gV, yyyV;
        gV = (Vector) gouKuni.buntanTable.get("攻撃");
    yyyV = (Vector) yyyKuni.buntanTable.get("防御");

        //士気を混ぜる
        if(yyyV.size() > 0){
            // Each member of the receiving 防御 table adds his tactics to its morale, within 200 and
            // 0.
            for (int i = 0; i < yyyV.size(); i++) {
                k = (Bushou) yyyV.elementAt(i);
                yyyKuni.shiki += k.tactics;
            }
        }
        yyyKuni.shiki = FUNCTIONS.toLimit(yyyKuni.shiki, 200, 0);
        String message = "";
        message = getSankaString("防御" ,yyyKuni);
        if(message.equals("なし") == false) {
            sb.append(getWarString("後詰部隊（" + message + "）士気を鼓舞→" ,gouKuni ,yyyKuni ,judge));
            sb.append(getWarString(yyyKuni.name + "勢士気" + yyyKuni.shiki + "\n" ,gouKuni ,yyyKuni ,judge));
            wtd.setMsgDiffence("後詰部隊（" + message + "）士気を鼓舞");
        }

        //とりあえずの大将攻撃
        sb.append(getWarString(gouKuni.name + "勢の反撃\n" ,gouKuni ,yyyKuni ,judge));
        wtd.setMsgDiffence(gouKuni.name + "勢の反撃");
        if(gV.size() != 0) {   //得意な人が攻める
            for (int i = 0; i < gV.size(); i++) {
                k = (Bushou) gV.elementAt(i);
                a = (int) (Math.random() * 6 + Math.random() * 6);
                b = (int) (Math.random() * 12 + Math.random() * 12);
                // Same 0..11 check and damage formula as in kougeki2.
                if (k.fight >= a) {
                    a = k.fight * 2 + b + gouKou * 3 / 10 * (1 + gouKuni.strength / 100)
                            - (yyyKuni.bougyo + yyyKou * 3 / 10);
                } else {
                    a = gouKou * 3 / 10 * (1 + gouKuni.strength / 100) - (yyyKuni.bougyo + yyyKou * 3 / 10);
                }

                if (a > 0) {
                    yyyKuni.shiki -= a;
                }
                yyyKuni.shiki = FUNCTIONS.toLimit(yyyKuni.shiki, 200, 0);


                sb.append(getWarString(k.name + k.firstName + "が兵" + gouKou + "00を率いて攻撃に当たった。\n", gouKuni, yyyKuni, judge));
                sb.append(getWarString(yyyKuni.name + "勢士気" + yyyKuni.shiki + "\n", gouKuni, yyyKuni, judge));
                wtd.appendLog(k.name + "が兵" + gouKou + "00を率いて攻撃に当たった。\n");
                wtd.setMsgOffence(k.name + "の攻撃");
                if (yyyKuni.shiki <= 0) {
                    sb.append(getWarString(k.name + k.firstName + "が敵陣一番乗りを果たした。\n", gouKuni, yyyKuni, judge));
                    wtd.appendLog(k.name + "が敵陣一番乗りを果たした。\n");

                    k.setComment(k.getComment() + gameStatus.getYear() + "年　" + gouKuni.name + "での" + CodeConvert.toGunStr(yyyKuni.gun.name) + "軍との戦いにおいて一番乗りを果たす。\n");
                    k.kunkou += 5;
                    break;
                }
            }
        }else{
            // With no attack members there is a lump blow using the counterattacker's kougeki and
            // rolls on both sides.
            a = (int)(Math.random() * 12 + Math.random() * 12);
            b = (int)(Math.random() * 12 + Math.random() * 12);
            int c = gouKuni.kougeki + a + gouKou * 3 / 10 * (1 + gouKuni.strength / 100)
                    - (yyyKuni.bougyo + b + yyyKou * 3 / 10 * yyyKuni.strength / 100);
            if(c > 0) {
                yyyKuni.shiki -= c;
            }
            yyyKuni.shiki = FUNCTIONS.toLimit(yyyKuni.shiki ,200,0);
            sb.append(getWarString(yyyKuni.name + "勢士気" + yyyKuni.shiki + "\n" ,gouKuni ,yyyKuni ,judge));
        }
        return yyyKuni.shiki;
    }


    /**
     * 攻撃国から見た表現
     * @return 防御国の兵力
     */
    int kougeki(Kuni gouKuni ,Kuni yyyKuni ,int gntK ,int yyytK ,int yyyKousa ,Bushou judge  ,StringBuffer sb){

        // Single exchange on troop counts rather than morale: a positive score difference is
        // subtracted from yyytK, and the result is kept within 10000 and 0. The text appears only
        // when judge belongs to either side.
        int gouKou ,yyyKou;
        gouKou = (int)(gntK *(1.0 - (double)yyyKuni.shiro * yyyKousa * 8.0 /100.0)/*兵の低下*/);
        yyyKou = (int)(yyytK *(1.0 - (double)yyyKuni.shiro * yyyKousa * 8.0 /100.0)/*兵の低下*/);
        if(gouKou > yyyKou) yyyKou = FUNCTIONS.toLimit(yyytK ,gouKou ,yyyKou);



        int a = (int)(Math.random() * 12 + Math.random() * 12);
        int b = (int)(Math.random() * 12 + Math.random() * 12);
        //とりあえずの大将攻撃
        int c = gouKuni.kougeki + a + gouKou * 3 / 10 * (1 + gouKuni.strength / 100)
               - (yyyKuni.bougyo + b + yyyKou * 3 / 10 * yyyKuni.strength / 100);
        // Example: a score difference of 15 against yyytK 48 leaves 33.
        if(c > 0) {
            yyytK -= c;
        }
        int result = FUNCTIONS.toLimit(yyytK ,10000,0);

        if(judge.kuni.ID == gouKuni.ID
        || judge.kuni.ID == yyyKuni.ID) {
            
        String message =  getSankaString("攻撃" ,gouKuni);
        // With no attackers the line still prints, naming なし.
        if(message.equals("なし")) {
            sb.append(gouKuni.name + "勢の攻撃（参加武将：" + message + "）\n");
        }else{
            sb.append(gouKuni.name + "勢は" + message + "らが兵" + gouKou +"00を率いて攻撃に当たった。\n");
        }
        }
    if(judge.kuni.ID == gouKuni.ID
    || judge.kuni.ID == yyyKuni.ID) {
            String message = getSankaString("防御" ,yyyKuni);
            if(message.equals("なし") == false) {
              sb.append("対するは、" + message + "らが率いる防衛部隊\n");
            }
            sb.append(yyyKuni.name + "勢兵力" + result + "00\n");
    }
    return result;
  }


    /**
     * Full war of gouKuni against its target. When oPlayer's kuni takes part, the text so far
     * is flushed into resultV as its own page (changeFlag 1), and a fight dialog follows. It runs
     * up to wc turns; each turn is an attack, a possible counterattack, then both sides'
     * provisions fall by 1. It ends in conquest (defender morale 0 or defender starved) or repulse
     * (attacker morale 0 or attacker starved).
     */
    void doWar(Kuni gouKuni ,Bushou oPlayer ,StringBuffer sb ,Vector resultV){
      // turnsOfFight gathers the WarTurnData snapshots passed to the fight dialog; changeFlag 1
      // marks the player's own war.
      int wc;
      int changeFlag = 0;
      Vector turnsOfFight = new Vector();
      Kuni yyyKuni = gouKuni.target;

      // Flushing sb into resultV here starts a new page for the player's war.
      if(oPlayer.kuni.ID == gouKuni.ID) {      //PC国
        sb.append(" ・・・ PC国からの侵攻開始 ・・・次ページへ \n");
          resultV.addElement(sb.toString());
        sb.delete(0, sb.length());
          sb.append(" ・・・ PC国 ・・・ \n");
          changeFlag = 1;
      }

      // The target may already belong to the attacker's house through a conquest earlier in this
      // pass; then nothing is fought.
      if(gouKuni.gun.ID == yyyKuni.gun.ID) {
            sb.append(gouKuni.name + "では" + yyyKuni.name + "攻略の準備がされていたが、");
            sb.append("友軍がすでに占領しており、無用となった。\n\n");
      }else{

        if(oPlayer.kuni.ID == yyyKuni.ID) {        //PC国
          sb.append("\n ・・・ PC国が攻撃を受けた ・・・ 次ページへ\n");
          resultV.addElement(sb.toString());
          sb.delete(0, sb.length());
          sb.append(" ・・・ PC国が攻撃を受けた ・・・ \n");
          changeFlag = 1;
        }

        WarTurnData wtd = new WarTurnData();

        int gntK ,yyytK;
        //とりあえず攻防の精度は国高として

        gntK = gouKuni.kokudaka * (gouKuni.tami + 100) / 200 * 3;
        // Troops in hundreds, with the same formula as in runShinryaku.
        yyytK = yyyKuni.kokudaka * (yyyKuni.tami + 100) / 200 * 3;

          // Attacker morale is strength + 100 + shikiHosei, after which shikiHosei drops by 10.
          // runWarFace resets it to 0 before the wars.
          gouKuni.shiki = gouKuni.strength + 100 + gouKuni.shikiHosei ;
          gouKuni.shikiHosei -= 10;
          yyyKuni.shiki = yyyKuni.strength + 100 ;
          sb.append(gouKuni.name + "勢" + gntK +"00（士気" + gouKuni.shiki + "）\n");
          sb.append(yyyKuni.name + "勢" + yyytK +"00（士気" + yyyKuni.shiki + "）\n");

        wtd.setMoral(gouKuni.shiki);
        wtd.setMoralDeffence(yyyKuni.shiki);

        // Schemes come before provisions and combat and may remove defenders from their tables
        // through kainin.
        String str = getWarString(bouryaku(gouKuni ,yyyKuni) ,gouKuni ,yyyKuni ,oPlayer);
        wtd.appendLog(str);
        sb.append(str);

          // Provisions are maxHyourou + bichiku + 5: maxHyourou 6 and bichiku 3 give 14.
          yyyKuni.hyourou = yyyKuni.maxHyourou + yyyKuni.bichiku + 5 ;
          gouKuni.hyourou = gouKuni.maxHyourou + gouKuni.bichiku + 5 ;

          wtd.setFood(gouKuni.hyourou);
          wtd.setFoodDeffence(yyyKuni.hyourou);
          turnsOfFight.addElement(wtd);

        // The attacker's provisions set the turn limit.
        wc = gouKuni.hyourou;     //兵糧の数だけターンが続く
        //物資輸送していることを表現
        if(oPlayer.kuni.ID == gouKuni.ID ||
            oPlayer.kuni.ID == yyyKuni.ID ) {
          String a = "";
          // The transport text is added only when provisions exceed the base 5.
          if(gouKuni.hyourou > 5 ){
              String tmp = getSankaString("輸送" ,gouKuni);
              if(!"".equals(tmp) &&  !"なし".equals(tmp)){
                sb.append(tmp +"らが輸送にあたり、");
                a = a + (tmp +"らが輸送にあたり、");
              }
            }

          sb.append("攻撃側兵糧" + wc + "00（" + wc + "ターン戦争を持続できます）\n");
          wtd.appendLog(a + "攻撃側兵糧" + wc + "00（" + wc + "ターン戦争を持続できます）\n");
        }
        int hindFlag = 0;
        int a ,b;

        // Bouryaku contest with 0..23 rolls on each side, and a tie goes to the attacker. hindFlag
        // 0 makes kougeki2 ignore the castle; 1 applies it.
        a = (int)(Math.random() * 12 + Math.random() * 12);
        b = (int)(Math.random() * 12 + Math.random() * 12);

        if(gouKuni.bouryaku + a >= yyyKuni.bouryaku + b) {
              if(oPlayer.kuni.ID == gouKuni.ID ||
                  oPlayer.kuni.ID == yyyKuni.ID ) {
                sb.append(gouKuni.name + "勢の謀略により、城から" + yyyKuni.name + "勢が出てきた\n");
                  wtd.appendLog(gouKuni.name + "勢の謀略により、城から" + yyyKuni.name + "勢が出てきた\n");
              }
          hindFlag = 0;
          addKunkous(	"調略" ,gouKuni );     //加点

        }else{
            if(oPlayer.kuni.ID == gouKuni.ID ||
                oPlayer.kuni.ID == yyyKuni.ID ) {
                sb.append(gouKuni.name + "勢の謀略は、未然に防がれた\n");
                wtd.appendLog(gouKuni.name + "勢の謀略は、未然に防がれた\n");
            }
              hindFlag = 1;
          addKunkous(	"調略" ,yyyKuni );     //加点
        }

        // Each turn, both sides' bichiku falls by 1 (not below 0) and the attacker strikes. If the
        // defender still stands and has 攻撃 members, it counterattacks.
        for(int k = 0; k < wc ; k ++){
            gouKuni.bichiku --;
            gouKuni.bichiku = Math.max(gouKuni.bichiku ,0);
            yyyKuni.bichiku --;
            yyyKuni.bichiku = Math.max(yyyKuni.bichiku ,0);

            WarTurnData wtdTmp = new WarTurnData();
            kougeki2(gouKuni ,yyyKuni ,oPlayer ,gntK ,yyytK ,hindFlag ,sb ,wtdTmp);
            // Defender morale 0 means conquest. The dialog data is set before endWar changes the
            // kuni.
            if(yyyKuni.shiki <= 0){


                if(changeFlag == 1) {
                  dFight.setInitialWarData(turnsOfFight, gntK, yyytK, gouKuni, yyyKuni);
                }
                endWar(gouKuni ,yyyKuni ,sb,turnsOfFight);
                addKunkous(	"攻撃" ,gouKuni );

                if(changeFlag == 1){
                  sb.append(" ・・・・・・ \n");
                  resultV.addElement(sb.toString());
                  sb.delete(0, sb.length());
                    showFightDialog();
                }
              return;
            }else if( ((Vector)yyyKuni.buntanTable.get("攻撃")).size() > 0){
              hangeki(yyyKuni ,gouKuni ,yyytK ,gntK ,oPlayer ,sb ,wtdTmp);
                if(gouKuni.shiki <= 0){
                    gekitai( gouKuni ,yyyKuni ,sb ,turnsOfFight );    //防御国が撃退に成功した場合
                    addKunkous(	"攻撃" ,yyyKuni );
                    if(changeFlag == 1){
                        sb.append(" ・・・・・・ \n");
                        resultV.addElement(sb.toString());
                        sb.delete(0, sb.length());
                      dFight.setInitialWarData(turnsOfFight ,gntK ,yyytK ,gouKuni ,yyyKuni);
                        showFightDialog();
                    }
                  return;
                }
            }

            // Each side spends one unit of provisions per turn.
            yyyKuni.hyourou --;
            gouKuni.hyourou --;

            if(oPlayer.kuni.ID == gouKuni.ID ||
                oPlayer.kuni.ID == yyyKuni.ID ) {
              sb.append(yyyKuni.name + "勢兵糧" + yyyKuni.hyourou + "00\n");
            }
            wtdTmp.setFood(gouKuni.hyourou);
            wtdTmp.setFoodDeffence(yyyKuni.hyourou);

            wtdTmp.setMoral(gouKuni.shiki);
            wtdTmp.setMoralDeffence(yyyKuni.shiki);
            
            // The defender starving while the attacker still has food is a conquest. If both reach
            // 0 together, the loop ends because wc equals the attacker's starting food, and the
            // attacker is repulsed below.
            if (yyyKuni.hyourou <= 0 && gouKuni.hyourou > 0) {
                if (oPlayer.kuni.ID == gouKuni.ID ||
                    oPlayer.kuni.ID == yyyKuni.ID) {
                    sb.append(yyyKuni.name + "の兵糧が尽きた\n");
                    wtdTmp.appendLog(yyyKuni.name + "の兵糧が尽きた\n");
                    String message = getSankaString("輸送", gouKuni);
                    if (!message.equals("なし")) {
                        sb.append("輸送部隊の" + message + "や防衛部隊の働きは少なくない。\n");
                    }
                }
                if(changeFlag == 1) {
                  dFight.setInitialWarData(turnsOfFight, gntK, yyytK, gouKuni, yyyKuni);

                }
                endWar(gouKuni, yyyKuni, sb, turnsOfFight);
                  addKunkous(	"輸送" ,gouKuni );
                addKunkous(	"防御" ,gouKuni , 2);
                  if (changeFlag == 1) {
                    sb.append(" ・・・・・・ \n");
                    resultV.addElement(sb.toString());
                    sb.delete(0, sb.length());
                  showFightDialog();
                  }
                  return;
            }
            turnsOfFight.addElement(wtdTmp);
            // Data goes to dFight after the first completed turn of every war, so dFight must
            // exist whenever a war lasts past one turn.
            if (k == 0) {
                dFight.setInitialWarData(turnsOfFight, gntK, yyytK, gouKuni, yyyKuni);
            }
        }

        // The loop ended without a decision, so the attacker's provisions are gone and gekitai
        // records the repulse.
        if(oPlayer.kuni.ID == gouKuni.ID ||
                oPlayer.kuni.ID == yyyKuni.ID) {
            sb.append(gouKuni.name + "の兵糧が尽きた\n");

            WarTurnData wtdTmp = new WarTurnData();

            wtdTmp.setFood(0);
            wtdTmp.setFoodDeffence(yyyKuni.hyourou);

            wtdTmp.setMoral(gouKuni.shiki);
            wtdTmp.setMoralDeffence(yyyKuni.shiki);
            wtdTmp.appendLog(gouKuni.name + "の兵糧が尽きた\n");
            turnsOfFight.addElement(wtdTmp);

        }
        gekitai(gouKuni, yyyKuni ,sb ,turnsOfFight);
            if(oPlayer.kuni.ID != gouKuni.ID &&
                oPlayer.kuni.ID != yyyKuni.ID) {
                sb.append("\n");
            } else {
                String message = getSankaString("輸送", yyyKuni);
                if (!message.equals("なし")) {
                    sb.append("輸送部隊の" + message + "や防衛部隊の働きは少なくない。\n");
                } else {
                    sb.append("\n");
                }
            }
            // Each defender gets 2 kunkou and each transport member 1.
            addKunkous(	"防御" ,yyyKuni , 2);
            addKunkous(	"輸送" ,yyyKuni);
            if(changeFlag == 1){
                sb.append(" ・・・・・・ \n");
                resultV.addElement(sb.toString());
                sb.delete(0, sb.length());
                dFight.setInitialWarData(turnsOfFight, gntK, yyytK, gouKuni, yyyKuni);
                showFightDialog();
            }
      }


  }

    void showFightDialog() {
        // Music switches only when enabled; the dialog is shown either way.
        if(gameStatus.isMusicOn()) {

            //bgm
            MIDIPlayer.playMidi("tg-fight1");
            gameStatus.setMusicTitle("tg-fight1");
        }

        dFight.setVisible(true);
    }

    void clearBushouKuni(Kuni k){
        Bushou b;
      for(int i = 0; i < allBushouVector.size() ; i++){
          b = (Bushou) allBushouVector.elementAt(i);
          // Matching is by object reference, not ID. Each matching bushou gets a new empty Kuni.
          if(b.kuni == k){
              b.kuni = new Kuni();
          }
      }
    }

    /**
     * Conquest: defenders may be captured, the remaining residents are detached, the kuni passes
     * to the attacker's gun, and a coin flip picks the new ryoushu. Both houses' ishin and the
     * attacker's sinrai change, a snapshot joins the turn list, and the attack-table members move
     * in.
     */
    void endWar(Kuni gouKuni ,Kuni yyyKuni ,StringBuffer sb ,Vector resultV){

        Gun g;
        Bushou kai;

        WarTurnData wtd = new WarTurnData();
        
        // The loser's gun is kept before the kuni's gun is overwritten, so its ishin can be
        // lowered afterwards.
        g = yyyKuni.gun;
        // horyo must come before clearBushouKuni: it finds residents by the kuni object, which
        // clearBushouKuni then replaces, so captives are detached as well.
        horyo(gouKuni ,yyyKuni ,sb);
        clearBushouKuni(yyyKuni);

        // A defender that was itself attacking (houshin 1) and ranks lower, or ranks equal with a
        // higher ID, gets the note that its own plan failed.
        if(yyyKuni.houshin == 1
        && ( yyyKuni.getPriority() <  gouKuni.getPriority()
        || ( yyyKuni.getPriority() ==  gouKuni.getPriority()
                &&  yyyKuni.ID >  gouKuni.ID
        )
        )
        ){
            sb.append(yyyKuni.name + "の" + yyyKuni.target.name + "侵攻計画は頓挫した。\n");
        }
        yyyKuni.gun = gouKuni.gun;  //値置き換え
        yyyKuni.shiro -= 2;
        yyyKuni.shiro = FUNCTIONS.toLimit(yyyKuni.shiro ,10 ,0);
        // Tami in the conquered kuni falls to two thirds (60 becomes 40), and the attacker's falls
        // by a twentieth (60 becomes 57).
        yyyKuni.tami = FUNCTIONS.toLimit(yyyKuni.tami * 2/3 ,100 ,0);     //反感アップ

        gouKuni.tami = FUNCTIONS.toLimit(gouKuni.tami * 19/20 ,100 ,0);

        // The coin flip picks the ryoushu: 0 gives the attacker's daimyou and 1 gives the
        // attacker's ryoushu. The message below follows the same flip.
        int a = (int)(Math.random() * 2);
        if(a == 0){
            yyyKuni.ryoushu = gouKuni.gun.daimyou ;
        }else{
            yyyKuni.ryoushu = gouKuni.ryoushu;
        }
        // houshin -1 stops the conquered kuni from starting its own war later in this pass.
        yyyKuni.houshin = -1;   //クリア
        
        Gun gouGun = gouKuni.gun;
        // The winner's house gains 10 ishin but loses 1 sinrai, and the loser's house loses 10
        // ishin.
        gouGun.ishin = FUNCTIONS.toLimit(gouGun.ishin + 10,200,0);   //勝利すると上がる
        gouGun.sinrai = FUNCTIONS.toLimit(gouGun.sinrai - 1,100,0);   //攻撃すると信頼は下がる

        g.ishin = FUNCTIONS.toLimit(g.ishin - 10 ,200 ,0); //侵略されると落ちる

        kai = gouKuni.ryoushu;      //攻撃国の領主

        wtd.setFood(gouKuni.hyourou);
        wtd.setFoodDeffence(yyyKuni.hyourou);
        wtd.setMoral( gouKuni.shiki );
        wtd.setMoralDeffence(yyyKuni.shiki);

        if(a == 0){
            if(gouKuni.gun.daimyou != null && kai.gun.daimyou != null) {

                    sb.append(yyyKuni.name + "は" + kai.name + kai.firstName + "に占領され、" + gouKuni.gun.daimyou.name + "の直轄領になった。\n");
                    wtd.appendLog(yyyKuni.name + "は" + kai.name + kai.firstName + "に占領され、" + kai.gun.daimyou.name + "の直轄領になった。\n");
            }else{
                sb.append(yyyKuni.name + "は" + kai.name + kai.firstName + "に占領され、主家の直轄領になった。\n");
                wtd.appendLog(yyyKuni.name + "は" + kai.name + kai.firstName + "に占領され、主家の直轄領になった。\n");
            }
        }else{
            sb.append(yyyKuni.name + "は" + kai.name + kai.firstName + "に占領された…\n");
            wtd.appendLog(yyyKuni.name + "は" + kai.name + kai.firstName + "に占領された…\n");
            kai.setComment(kai.getComment() + gameStatus.getYear() + "年　" + yyyKuni.name + "を占領して領土とする。\n");
        }
        resultV.addElement(wtd);
        // This must run last: it moves the attackers into yyyKuni, which clearBushouKuni would
        // otherwise have detached.
        senryouBushouKuni(gouKuni ,yyyKuni ,sb);
    }

  /**
   * 攻撃部隊を占領した国へ移す yyyKuni = dst  gouKuni = src
   * @param gouKuni
   * @param yyyKuni
   */
    void senryouBushouKuni(Kuni gouKuni ,Kuni yyyKuni ,StringBuffer sb){
    // yyyKuni is the conquered kuni and gouKuni the one the attackers leave.
    Bushou oBushou;
      for(int i = 0; i < allBushouVector.size() ; i++){
          oBushou = (Bushou) allBushouVector.elementAt(i);
          // Only bushou of gouKuni, matched by reference, with actionWar 1 move in.
          if(oBushou.kuni == gouKuni &&
                  oBushou.actionWar == 1){
              oBushou.kuni = yyyKuni ;
                  sb.append(oBushou.name + "は" + yyyKuni.name + "に乗り込んだ。\n");
          }
      }
      Vector v;
      // The destination gets a clone of the attack table, and the source table is emptied, so
      // gouKuni has no attackers left for this phase.
      v = (Vector) gouKuni.buntanTable.get("攻撃");
      yyyKuni.buntanTable.put("攻撃" ,(Vector)v.clone());
      v.removeAllElements();		  
        sb.append("\n");
    }

    void horyo(Kuni gouKuni ,Kuni yyyKuni ,StringBuffer sb){
    Bushou oBushou;
      for(int i = 0; i < allBushouVector.size() ; i++){
          oBushou = (Bushou) allBushouVector.elementAt(i);
          // Capture needs a superior, setudo at or below a 0..10 roll, and a second roll at or
          // below 5 (about half). Setudo 4 is captured about 0.6 × 0.5 = 30% of the time.
          if(oBushou.kuni == yyyKuni &&
          oBushou.joushi.ID != 0 &&
              oBushou.setudo <= Math.random() * 10 &&
              Math.random() * 10 <= 5){     
              // The captive serves the attacker's ryoushu and gun, his level halves, and his war
              // role is cleared.
              oBushou.joushiID = gouKuni.ryoushu.ID;
              oBushou.joushi = gouKuni.ryoushu;
              oBushou.gun = gouKuni.ryoushu.gun;
              oBushou.actionWar = 0;
              oBushou.level = oBushou.level / 2;
              // His initial strength is measured against his new gun.
              oBushou.setInitDouin(getDouinHeiryoku(oBushou.gun));
              // His own subordinates are re-pointed within their gun rather than following him.
              baishinToJiki(oBushou);


            sb.append( oBushou.name + oBushou.firstName + "は捕虜となり、" + gouKuni.ryoushu.name + gouKuni.ryoushu.firstName + "に仕えることとなった。\n");
            oBushou.setComment(oBushou.getComment() + gameStatus.getYear() + "年　" + gouKuni.gun.name + "軍との戦いで捕虜となり、" + gouKuni.ryoushu.name + gouKuni.ryoushu.firstName + "に仕える。\n");
              // toChokkatsu appends kuni names each followed by 、, and this line finishes the
              // sentence.
              if(	toChokkatsu( oBushou ,sb) == true ){
              sb.append("が領主の" + oBushou.name + "を失い直轄領になった。\n");
              }
          }
      }
    }

    boolean baishinToJiki(Bushou b){
        Bushou k;
        boolean result = false;
        // Any bushou whose chain of superiors reaches b is re-pointed to his own gun's daimyou, or
        // to no superior when masterless. Returns true if anyone matched.
        for(int i=0; i < allBushouVector.size(); i ++){
            k = (Bushou) allBushouVector.elementAt(i);
            // Reset for each bushou, because checkJoushi only increments it.
            cntLoop = 0;
            if(checkJoushi(k ,b) == true){
                if(k.gun.ID != 0){
                    k.joushi = k.gun.daimyou;
                    k.joushiID = k.gun.daimyou.ID;
                    result = true;
                }else{
                    k.joushi = new Bushou(0);
                    k.joushiID = 0;
                    result = true;
                }
            }
        }
        return result;
    }

    boolean checkJoushi(Bushou k ,Bushou tmpk){
//上司をたどってtmpkに行き着くかをチェック（循環に備えて回数を制限）
        if(k.joushi.ID == tmpk.ID) return true;
        else if(k.joushi.ID == 0 || k.ID == 0) return false;
        else{
            // More than 10 steps up the chain counts as a loop and returns false, so a cycle
            // cannot recurse forever; longer real chains also report false.
            cntLoop ++;
            if(cntLoop > 10){       //一応ループと判断してあげる
                return false;
            }
            return checkJoushi(k.joushi ,tmpk);
        }
    }

    /**
     *
     * @param b
     * @return true もし何かしらの配下がいたらtrue
     */
    boolean checkBaishin(Bushou b){
        // Everyone under b, at any depth, joins b's current gun through enterGun. This is how a
        // change of house or a fall to ronin passes down the chain. Returns true if anyone was
        // found.
        Bushou k;
        boolean result = false;
        for(int i=0; i < allBushouVector.size(); i ++){
            k = (Bushou) allBushouVector.elementAt(i);
            cntLoop = 0;
            if(checkJoushi(k ,b) == true){
                enterGun(k ,b.gun);
                result = true;
            }
        }
        return result;
    }

    /**
     * The bushou serves gun from now; one who enters another house measures its strength from now.
     */
    void enterGun(Bushou b ,Gun g){
        // Only a real change of gun ID remeasures; staying in the same gun keeps the stored
        // initial strength.
        if(b.gun.ID != g.ID){
            b.setInitDouin(getDouinHeiryoku(g));
        }
        b.gun = g;
    }
    boolean toChokkatsu(Bushou oBushou ,StringBuffer sb){
        Kuni oKuni;
        boolean result = false;
        // Every kuni ruled by this bushou passes to its gun's daimyou; the names are appended with
        // a trailing 、 for the caller's sentence.
        for(int i=0; i < allKuniVector.size(); i ++){
            oKuni = (Kuni) allKuniVector.elementAt(i);
            if(oKuni.ryoushu != null){
                if (oKuni.ryoushu.ID == oBushou.ID) {
                    result = true;
                    sb.append(oKuni.name + "、");
                    oKuni.ryoushu = oKuni.gun.daimyou;
                }
            }

        }
        return result;
    }

    /**
     * Each scheming member of gouKuni rolls 0..11 against his wisdom. On success, yyyKuni's ruler
     * may relieve bushou through kainin. Each success that relieves someone credits all of
     * gouKuni's schemers with 1.
     */
    String bouryaku(Kuni gouKuni ,Kuni yyyKuni) {
        // Each member of gouKuni's 調略 table schemes separately against yyyKuni through kainin, and
        // the messages are concatenated.
        Bushou chouryakuBushou;
        String msg = "";

        Vector chouryakuVector;

        chouryakuVector = (Vector) gouKuni.buntanTable.get("調略");

        // No schemers means empty text, and doWar then appends nothing.
        if(chouryakuVector.size() <= 0) return msg;

        for(int l = 0; l < chouryakuVector.size() ; l ++){
            chouryakuBushou = (Bushou) chouryakuVector.elementAt(l);

            // The roll is 0..11 from two [0,6) rolls, so wisdom 7 succeeds whenever their sum is
            // below 8, about 78%.
            int a = (int)(Math.random() * 6 + Math.random() * 6);

            if(chouryakuBushou.wisdom >= a) {
                String kaininMsg = kainin(yyyKuni);
                if (kaininMsg.length() > 0) {
                    msg += chouryakuBushou.name + chouryakuBushou.firstName + "の調略により" + yyyKuni.gun.name + "方の大将" + yyyKuni.ryoushu.name + "は猜疑心を強め、" + kaininMsg;
                    // The credit goes to the whole table each time, so two successful schemers
                    // give every member 2.
                    addKunkous(	"調略" ,gouKuni );
                }
            }
        }
        return msg;
    }


/**
 *戦争
 */
  public Vector runWarFace(Vector allBushouVector ,Vector allKuniVector ,Bushou oPlayer){

    // Returns two pages: the war text, then rewards and fallen houses.
    Vector resultV = new Vector();
      StringBuffer sb = new StringBuffer();

      
      for(int i = 0 ; i < sortedKuniVector.size(); i++){
          Kuni kuni = (Kuni) sortedKuniVector.elementAt(i);
          // Kuni with houshin 0 build their war tables now; houshin 1 kuni built theirs in
          // runFukokuFace. shikiHosei is reset for every kuni, ruled or not.
          if ( kuni.ryoushu.ID != 0 && kuni.houshin == 0) {
              doWarJunbi(kuni, allBushouVector);
          }
          kuni.shikiHosei = 0;
      }
    
        sb.append("\n *** 戦争 *** \n");
        for(int i = 0 ; i < sortedKuniVector.size(); i++){
            Kuni kuni = (Kuni) sortedKuniVector.elementAt(i);
            // Wars run in priority order, so earlier conquests affect later ones through the gun
            // check in doWar and the houshin -1 set on a conquered kuni.
            if (kuni.ryoushu.ID != 0 && kuni.houshin == 1) {
                doWar(kuni ,oPlayer ,sb ,resultV );
            }
        }
        resultV.addElement(sb.toString());
        sb = new StringBuffer();
        // Rewards are given for every kuni, and houses left without land fall afterwards.
        for(int i = 0; i < sortedKuniVector.size(); i++){
            Kuni kuni = (Kuni) sortedKuniVector.elementAt(i);
            sb.append(doHoushu(kuni ,oPlayer));
        }

        sb.append("\n");

        // The backward walk keeps the indices valid while metsubou removes elements from this
        // list.
        for(int i = allGunVector.size() - 1; i >= 0; i--){
            Gun g = (Gun) allGunVector.elementAt(i);
            sb.append(metsubou(g));
        }
    
        resultV.addElement(sb.toString());
        sb = new StringBuffer();

    return resultV;
  }


    /**
     * A daimyou with no kuni becomes masterless and his gun leaves allGunVector. His retainers
     * lose their gun too.
     */
    public String metsubou(Gun g){
        // Land is counted by the daimyou's current gun ID; at zero kuni the house is dissolved.
        StringBuffer sb = new StringBuffer();
        if (getJikokuCount(g.daimyou) <= 0) {
            sb.append(g.daimyou.name + "は国を失い浪人した。\n");
            g.daimyou.setComment(g.daimyou.getComment() + gameStatus.getYear() + "年　国を失い流浪する。\n");

            g.daimyou.joushiID = 0;
            g.daimyou.joushi = new Bushou(0);
            g.daimyou.gun = new Gun(0);
            // Passes the empty gun down to all his subordinates before the Gun leaves the list.
            checkBaishin(g.daimyou);

            allGunVector.removeElement(g);
        }
        return sb.toString();
    }

  private void updateBushouComment() {
        Bushou oBushou;

        for (int i = 0; i < allBushouVector.size(); i++) {
            oBushou = (Bushou) allBushouVector.elementAt(i);
            // Adds the battle comment for each bushou with the flag and clears the flag on all, so
            // each battle is recorded once.
            if (oBushou.isKatsuyakuZumi()) {
                oBushou.setComment(oBushou.getComment() + gameStatus.getYear() + "年　" + oBushou.kuni.name + "勢に加わり決戦場に着陣、勇戦する。\n");
            }
            oBushou.setKatsuyakuZumi(false);
        }
    }

  /**
   * 合戦処理
   */
  
    public String sengoShori(int ryouchi ,BeanMap oPanel){
    // ryouchi is 0 or 1 and indexes the winner in getParmMeishu; 1 - ryouchi is the loser.
    // Occupied kuni go to their occupier, and the loser side's kuni and neutral kuni may pass to
    // random winner-side houses. Low-level loser-side bushou may become ronin. Rewards and fallen
    // houses go to the panel log, and the battle summary is returned.
    Bushou oBushou ;
        Gun gun;
        String message;

        updateBushouComment();

        oPanel.setParmLogString("");
        message = "";
        //勝った方
      message += oPanel.getParmMeishu()[ryouchi].name + "方が勝利した。\n\n";

        // The winner gains 20 ishin and the loser loses 20, both within 200 and 0.
        oPanel.getParmMeishu()[ryouchi].ishin = FUNCTIONS.toLimit(oPanel.getParmMeishu()[ryouchi].ishin + 20 ,200   ,0);

		int ryouchi2 = 1 - ryouchi;
		
        message += oPanel.getParmMeishu()[ryouchi2].name + "側の領土の分割\n\n";
        oPanel.getParmMeishu()[ryouchi2].ishin = FUNCTIONS.toLimit(oPanel.getParmMeishu()[ryouchi2].ishin  - 20,200,0);
    
        for(int k = 0 ; k < oPanel.getLogicM().getAllKuniVector().size() ; k ++){
            Kuni o = (Kuni) oPanel.getLogicM().getAllKuniVector().elementAt(k);
            // senryouGun is what runShinryaku sets on a won siege; a nonzero ID hands the kuni and
            // its ryoushu to that gun.
            if(o.senryouGun.ID != 0){
                o.gun = o.senryouGun;
                o.ryoushu = o.senryouGun.daimyou;
                message += o.name + "は取り敢えず" + o.senryouGun.name + "軍が占領している。\n";
            }
        }
        for(int k = 0 ; k < oPanel.getLogicM().getAllKuniVector().size() ; k ++){
          Kuni o = (Kuni) oPanel.getLogicM().getAllKuniVector().elementAt(k);
          gun = o.gun;
          // && binds tighter than ||, so the kuni qualifies when its gun is the loser or sides
          // with it; then the r*3 > 1 roll, two in three, must also pass.
          if((gun.ID == oPanel.getParmMeishu()[ryouchi2].ID || gun.meishu != null && gun.meishu.ID == oPanel.getParmMeishu()[ryouchi2].ID)
          && Math.random() *3 > 1 ){
              // searchSenshoukoku needs at least one winner-side kuni; with none, elementAt(0) on
              // the empty Vector throws.
              Kuni k2 = searchSenshoukoku(ryouchi ,oPanel.getParmMeishu());
              o.gun = k2.gun;
                o.ryoushu = k2.gun.daimyou;
              message += o.name + "は" + k2.gun.name +"家に与えられた。\n";
          }
        }

        for(int k = 0 ; k < allBushouVector.size() ; k ++){
          oBushou = (Bushou) allBushouVector.elementAt(k);
          gun = oBushou.gun;
          // A loser-side bushou under level 15 becomes a ronin when setudo is below two 0..4 rolls
          // plus 2. Setudo 5 leaves when the rolls sum above 3, about 72% of the time.
          if((gun.ID == oPanel.getParmMeishu()[ryouchi2].ID || gun.meishu != null && gun.meishu.ID == oPanel.getParmMeishu()[ryouchi2].ID )
          && oBushou.level < 15
          && oBushou.setudo < (Math.random() *4 + Math.random() *4 ) + 2 ){
            oBushou.joushiID = 0;
            oBushou.level = oBushou.level *3/4;
            oBushou.joushi = new Bushou(0);
            oBushou.gun = new Gun(0);
            message += oBushou.name + oBushou.firstName +	"は浪人した。\n";
            oBushou.setComment(oBushou.getComment() + gameStatus.getYear() + "年　決戦に敗れた主家が扶持を与える事ができなくなり、やむなく浪人。\n");
				// His subordinates follow him out of the house.
				checkBaishin(oBushou);
          }
        }

    //中立を保っていた大名の領地の削減
        message = 	message + "\n中立を保っていた大名の領地の削減。\n\n";
        for(int k = 0 ; k < oPanel.getLogicM().getAllKuniVector().size() ; k ++){
          Kuni o = (Kuni) oPanel.getLogicM().getAllKuniVector().elementAt(k);
          gun = o.gun;
          // A gun with no meishu or meishu ID 0 stayed neutral. Each of its kuni passes to a
          // random winner-side house when r*3 > 2, one in three.
          if(gun.meishu == null || gun.meishu.ID == 0){
            if(Math.random() *3 > 2){
              Kuni k2 = searchSenshoukoku(ryouchi ,oPanel.getParmMeishu());
              o.gun = k2.gun;
                o.ryoushu = k2.gun.daimyou;
              message = message + o.name + "は" + k2.gun.name +"家の領土になった。\n";
            }
          }
        }


        // Reward text goes to the panel log rather than to the returned message.
        for(int i = 0 ; i < oPanel.getLogicM().getAllKuniVector().size() ; i ++){
          Kuni oKuni = (Kuni) oPanel.getLogicM().getAllKuniVector().elementAt(i);
          String tmpMsg = doHoushu(oKuni ,oPanel.getParmPlayer());
          oPanel.setParmLogString(oPanel.getParmLogString() + tmpMsg);
        }
        oPanel.setParmLogString(oPanel.getParmLogString() + "\n");
        // The walk is backward, as in runWarFace, because metsubou removes from allGunVector.
        for(int i = oPanel.getLogicM().getAllGunVector().size() - 1 ; i >= 0; i--){
          Gun g = (Gun) oPanel.getLogicM().getAllGunVector().elementAt(i);
          String tmpMsg = metsubou(g);
          oPanel.setParmLogString(oPanel.getParmLogString() + tmpMsg);

        }


    return message;
  }

  /**
   * 戦勝国をランダムにピックする
   */
    Kuni searchSenshoukoku(int ryouchi ,Gun[] parmMeishu){
    Kuni k;
    Vector senshoukokuVector = getSenshoukokuVector(ryouchi,parmMeishu);

    int rand = senshoukokuVector.size();
    // Uniform index; an empty list gives index 0 and elementAt throws.
    int a = (int)(Math.random() * rand);

    k = (Kuni)senshoukokuVector.elementAt(a);

    return k;
  }

    Vector getSenshoukokuVector(int ryouchi ,Gun[] parmMeishu){
    Vector v = new Vector();

    // Collects the kuni whose gun is the winning house or sides with it through meishu.
    for(int i = 0 ; i < allKuniVector.size() ; i ++){
      Kuni oKuni = (Kuni) allKuniVector.elementAt(i);
      Gun g = oKuni.gun;
      if(g.ID == parmMeishu[ryouchi].ID
      || g.meishu != null && g.meishu.ID == parmMeishu[ryouchi].ID ){
          v.addElement(oKuni);
      }
    }
    return v;
  }



	int getJikokuCount(Bushou b){
		int tmpCount = 0;
		
		for(int i = 0 ; i < allKuniVector.size() ; i ++){
			Kuni o = (Kuni)allKuniVector.elementAt(i);
			// Kuni with gun ID 0 are skipped, so a masterless bushou always gets 0.
			if(o.gun.ID != 0){
				if(b.gun.ID == o.gun.ID ){
					tmpCount ++ ;
				}
			}
		}
		return tmpCount;
	}
    /**
     * Rewards in one kuni. Serving bushou with a superior and positive kunkou are rewarded unless
     * the ruler is stingy. He is stingy when charm + 10 < a roll of 0..20, so charm 5 refuses
     * about 25% of the time, per bushou. Negative kunkou lowers level. Text is returned only if
     * oPlayer's kuni is this one or a rival was rewarded. Ruler appointment always runs.
     */
    public String doHoushu(Kuni oKuni ,Bushou oPlayer){
        Bushou oBushou ;
        String houshouNames = "";
        String houbiMessage = "";
        String sontaku = "";
        String demotionNames = "";
        StringBuffer sb = new StringBuffer();
        boolean toritate = false;
        String rival = "";
        for(int i = 0; i < allBushouVector.size() ; i ++){
            oBushou = (Bushou) allBushouVector.elementAt(i);
            if (oBushou.kuni.ID == oKuni.ID
                    && oBushou.kunkou > 0
                    && oBushou.joushiID != 0
                    && oBushou.gun.ID != 0) {
                // Stinginess is rolled for each bushou separately, and sontaku keeps only the last
                // refused name.
                if (oBushou.kuni.ryoushu.charm + 10 < Math.random() * 20) {
                    sontaku = oBushou.kuni.ryoushu.name + oBushou.kuni.ryoushu.firstName + "は" + oBushou.name + "らの活躍にも関わらず褒美を出し渋った。";
                } else {
                        // Level rises by the whole kunkou.
                        oBushou.level += oBushou.kunkou;
                    if (houshouNames.length() == 0)
                        houshouNames = houshouNames + oBushou.name + oBushou.firstName;
                    else
                        houshouNames = houshouNames + "、" + oBushou.name + oBushou.firstName;

                    if (oBushou == oPlayer) {
                        toritate = true;
                    } else if (oBushou.isRival) {
                        rival = oBushou.name + oBushou.firstName;
                    }

                    // doHoubi may raise a stat for anyone rewarded, but its text is kept only for
                    // oPlayer or a rival.
                    String tmpMsg = doHoubi(oBushou);
                    if (oBushou == oPlayer || oBushou.isRival) {
                        houbiMessage = houbiMessage + tmpMsg;

                    }

                }

            } else if (oBushou.kuni.ID == oKuni.ID
                    && oBushou.kunkou < 0
                    && oBushou.joushiID != 0
                    && oBushou.gun.ID != 0) {
                // Negative kunkou lowers level by that amount whatever the ruler's charm.
                oBushou.level += oBushou.kunkou;

                if (demotionNames.length() == 0)
                    demotionNames = demotionNames + oBushou.name + oBushou.firstName;
                else
                    demotionNames = demotionNames + "、" + oBushou.name + oBushou.firstName;

            }
        }

        // The gathered text is emitted only for oPlayer's kuni or when a rival was rewarded.
        if ((oPlayer.kuni.ID == oKuni.ID || rival.length() > 0)) {
            if (sontaku.length() > 0) sb.append(sontaku + "\n");
            if (houshouNames.length() != 0 ) sb.append(oKuni.name + "にて" + houshouNames + "らが褒賞を受けた。\n");
            if (houbiMessage.length() > 0) sb.append(houbiMessage);
            if (demotionNames.length() > 0) sb.append(demotionNames + "の地位が下がった。\n");
            if (toritate) sb.append("「よし！」\n");
            if (rival.length() > 0) sb.append("「" + rival + "・・・やはり頭角を表して来たか」\n");
        }

        // Runs even when no reward text is produced.
        ninmeiRyoushu(oKuni ,sb);

            return sb.toString();

    }

    void ninmeiRyoushu(Kuni oKuni ,StringBuffer sb) {
        // A new ryoushu is appointed only for a kuni its daimyou holds directly. A candidate needs
        // the same gun, positive kunkou, level above 15 + a 0..9 roll, a won coin flip, and the
        // daimyou as superior, and must not be the daimyou. The best kunkou + roll takes the kuni.
        // Example: level 22 with roll 5 passes, since 22 > 20.
        if (oKuni.gun.ID == 0) {
            return;
        }
        Bushou oBushou ;
        // Captured before the loop, so the first appointment does not stop later candidates from
        // outscoring it.
        Bushou ryoushu = oKuni.ryoushu;
        String message = "";
        int mvp = 0;
        for(int i = 0; i < allBushouVector.size() ; i ++){
            oBushou = (Bushou) allBushouVector.elementAt(i);
            if (oBushou.gun.ID == oKuni.gun.ID
                    && oBushou.kunkou > 0) {
                int a = (int)(Math.random() * 10);
                int b = (int)(Math.random() * 2);
                if (oBushou.level > a + 15
                 && b > 0
                 && mvp < (oBushou.kunkou + a)
                 && ryoushu.ID == oKuni.gun.daimyou.ID
                 && ryoushu.ID != oBushou.ID
                 && oKuni.gun.daimyou.ID != oBushou.ID
                 && oBushou.joushi.ID == oBushou.gun.daimyou.ID
                    ) {
                    // A later candidate must beat this score to take the kuni.
                    mvp = oBushou.kunkou + a;
                    oKuni.ryoushu = oBushou;
                    message = oBushou.name + oBushou.firstName + "が" + oKuni.name + "の領主に任命された。\n";
                }
            }
        }
        if(message.length() > 0 ){
            sb.append(oKuni.ryoushu.name + oKuni.ryoushu.firstName + "が" + oKuni.name + "の領主に任命された。\n");
            oKuni.ryoushu.setComment(oKuni.ryoushu.getComment() + gameStatus.getYear() + "年　" + oKuni.name + "の領主に任命される。\n");
        }
    }

    String doHoubi(Bushou oBushou){
        String message = "";
        // The reward chance is kunkou at least a 0..10 roll, so kunkou 3 succeeds 30% of the time
        // and 10 or more always does.
        if(oBushou.kunkou >= Math.random() *10){
            // Each of the five stats is equally likely; a = 0 falls into the last branch, charm.
            int a = (int)(Math.random() * 5);
            if(a == 1){
                message = message + oBushou.name + "は茶器を与えられた。" + oBushou.name + "の政治力が上がった。\n";
                oBushou.policy = FUNCTIONS.toLimit(oBushou.policy +1 ,10 ,0);
            }else if(a == 2){
                message = message + oBushou.name + "は刀を与えられた。" + oBushou.name + "の武勇が上がった。\n";
                oBushou.fight = FUNCTIONS.toLimit(oBushou.fight +1 ,10 ,0);
            }else if(a == 3){
                message = message + oBushou.name + "は兵法書を与えられた。" + oBushou.name + "の采配が上がった。\n";
                oBushou.tactics = FUNCTIONS.toLimit(oBushou.tactics +1 ,10 ,0);
            }else if(a == 4){
                message = message + oBushou.name + "は小判を与えられた。" + oBushou.name + "の謀略力が上がった。\n";
                oBushou.wisdom = FUNCTIONS.toLimit(oBushou.wisdom +1 ,10 ,0);
            }else {
                message = message + oBushou.name + "は女を与えられた。" + oBushou.name + "の器量が上がった。\n";
                oBushou.charm = FUNCTIONS.toLimit(oBushou.charm +1 ,10 ,0);
            }
        }
        return message;
    }

    public GameStatus getGameStatus(){
      return gameStatus;
    }
    public void setGameStatus(GameStatus inGame){
      this.gameStatus = inGame;
    }

    public void runKengen(GameStatus gStatus , Bushou b , Frame given ,Vector oldRetunEventV , BeanMap oPanel){
      StringBuffer sb = new StringBuffer();
      Kuni oKuni;
      Vector resultV = new Vector();


      // Runs the kengenHoushin and kengenTarget decisions for every ruled kuni in priority order
      // and shows them as a year report.
      for(int i = 0 ; i < sortedKuniVector.size(); i++){
        oKuni = (Kuni) sortedKuniVector.elementAt(i);
        if (oKuni.ryoushu.ID != 0) {
          doSeisaku(oKuni ,allBushouVector ,b ,sb);
        }
      }
      resultV.addElement(sb.toString());
      sb = new StringBuffer();

      showReport(gStatus, given, resultV, true);
      // With this flag set, runYear leaves the year header out of its log, since this report
      // already wrote it.
      b.setKengenZumi(true);
      oPanel.dspJikoku();
    }

    private void showReport(GameStatus gameStatus, Frame given, Vector resultV, boolean printYear) {
        DReport oPan = new DReport(given ,gameStatus.getYear() +"年状況", true);
        
        // Centres a 600x600 dialog over the frame.
        oPan.setBounds( given.getX() + (given.getWidth() - 600) /2, given.getY() +(given.getHeight() -600)/2 ,600 ,600);
        oPan.setReport(resultV);
        oPan.setVisible(true);
        String tmp = "";
        // Every page is joined for the log, with a #year line first when printYear is set.
        if(printYear) tmp = "#" + String.valueOf(gameStatus.getYear()) + "\n";
        
      for(int i = 0 ; i < resultV.size() ; i ++){
        tmp += resultV.elementAt(i).toString();
      }
      IOData.upDateLog(tmp);
    }


    public void runYear(GameStatus gStatus ,Bushou b, Frame given, Vector allKuniVector ,BeanMap oPanel){

      // Must come before the phase runs, which stamp comments with this year.
      gameStatus = gStatus;

      Vector resultV = null;
      // Phase 0 runs runFukokuFace and any other phase runs runWarFace.
      if(gameStatus.getPhase() == 0) {
        resultV = runFukokuFace(b, allBushouVector ,allKuniVector ,oPanel);
      }else{
        resultV = runWarFace(allBushouVector ,allKuniVector ,b);
      }

      // The year header is logged once per year: here in phase 0, unless runKengen already wrote
      // it.
      if (gameStatus.getPhase() == 0 && b.isKengenZumi() == false) {
        showReport(gStatus, given, resultV, true);
      } else {
        showReport(gStatus, given, resultV, false);
      }

      b.setKengenZumi( false );
      //次ターン
      if(gameStatus.getPhase() == 0){
        // Phase 0 moves to phase 1. The war phase advances the year, clears the saved flag,
        // returns to phase 0, and recomputes ages for the genpuku checks.
        gameStatus.setPhase(1);
        oPanel.startFace();
      }else{
        gameStatus.setYear(gameStatus.getYear() + 1);
        gameStatus.setSaved(false);
        gameStatus.setPhase(0);
        oPanel.startYear();
        resetAge(gameStatus);   //再計算（元服などに使う）
      }

    }

    void bouhan(Bushou tmpk ,StringBuffer sb){
        // Makes tmpk independent: no superior and a new gun from CommonFactory, which is added to
        // allGunVector, with a different kamon when his is already taken.
        tmpk.joushiID = 0;
        tmpk.joushi = new Bushou(0);
        tmpk.gun = CommonFactory.makeGun(tmpk ,allGunVector);
        // The kamon clash is checked before the new gun is added, so only existing houses are
        // compared.
        if(checkKamonCyoufuku(tmpk.gun.kamon) == true){
            tmpk.gun.kamon = searchKamon();
        }
        allGunVector.addElement(tmpk.gun);

        sb.append(tmpk.name + tmpk.firstName + "は謀反を起こした。\n");
        tmpk.setComment(tmpk.getComment() + gameStatus.getYear() + "年　謀反を起こし独立する。\n");
      // Every kuni he rules switches to the new gun.
      for(int i = 0 ; i<allKuniVector.size() ; i++ ){
        Kuni yk = (Kuni) allKuniVector.elementAt(i);
          if(yk.ryoushu.ID == tmpk.ID){
              yk.gun = tmpk.gun;
          }
      }
        // His subordinates follow into the new gun, and then his initial strength is measured
        // against it.
        checkBaishin(tmpk);
      tmpk.setInitDouin(getDouinHeiryoku(tmpk.gun));
    }

    public boolean checkRyoushu(Bushou tmpk){
      // True when any kuni names this bushou as ryoushu. It ignores daimyou status and includes
      // kuni of gun ID 0.
      for(int i = 0 ; i<allKuniVector.size() ; i++ ){
        Kuni yk = (Kuni) allKuniVector.elementAt(i);
        if(yk.ryoushu.ID == tmpk.ID){
          return true;
        }
      }
      return false;
    }

    void rounin(Bushou rounin ,Bushou joushi ,StringBuffer sb){

        // A ruler does not simply leave. He revolts through bouhan when he is joushi himself, or
        // when setudo ≤ 7 and actPoint ≥ 4; otherwise nothing changes.
        if(checkRyoushu(rounin) == true){

            if(rounin.ID == joushi.ID
            || rounin.setudo <= 7 && rounin.actPoint >= 4 ) {
                //領主の場合は謀反を起こす
                bouhan(rounin, sb);
            }
        } else {
            // A non-ruler leaves: no superior, gun ID 0, level cut to three quarters, and his
            // subordinates follow him out.
            rounin.joushiID = 0;
            rounin.level = rounin.level * 3/4;
            rounin.joushi = new Bushou(0);
            rounin.gun = new Gun(0);
            sb.append(rounin.name + rounin.firstName + "は浪人した。\n");
            rounin.setComment(rounin.getComment() + gameStatus.getYear() + "年　主家を捨て浪人。\n");

        checkBaishin(rounin);
        }

    }
  
    void shikan(Bushou shikan ,Bushou joushi ,StringBuffer sb){
        Kuni kuni = shikan.kuni;
        // A bushou in kuni ID 0, or in a kuni with no ryoushu, stays masterless this year.
        if(kuni.ID == 0) return;

        if(kuni.ryoushu.ID == 0) return;
        Bushou ryoushu = kuni.ryoushu;
      int emu = (int)(Math.random() * 40);
      // Success when charm + ryoushu charm + actPoint + 10 exceeds a 0..39 roll. Values 5, 6 and 4
      // give 25, which succeeds on rolls 0..24, 62.5% of the time.
      if((shikan.charm + ryoushu.charm + shikan.actPoint + 10)		 > emu){
        shikan.joushiID = ryoushu.ID;
        shikan.joushi = ryoushu;
          shikan.gun = ryoushu.gun;
        // Loyalty is (ryoushu charm + roll) * 2, so it depends on how close the roll came: charm 6
        // with roll 10 gives 32.
        shikan.chusei = (ryoushu.charm + emu) * 2;

          // His own subordinates join the new gun as well.
          checkBaishin(shikan);//仕官した武将もチェックする

          // The message is shown only when joushi shares the new house or the bushou is a rival.
          if(joushi.gun.ID == shikan.gun.ID || shikan.isRival) {
              sb.append(shikan.name + shikan.firstName + "は" + kuni.name + "の領主" + ryoushu.name + ryoushu.firstName + "に仕える事となった。\n");
          }
          shikan.setComment(shikan.getComment() + gameStatus.getYear() + "年　" + shikan.joushi.name + shikan.joushi.firstName + "に仕える。\n");
          shikan.setInitDouin( getDouinHeiryoku( shikan.gun ) );
      }else{
            if(joushi.gun.ID == shikan.gun.ID || shikan.isRival ) {
                sb.append(shikan.name + shikan.firstName + "は" + ryoushu.name + ryoushu.firstName + "に仕えられなかった。\n");
            }
      }
    }

    public int countKokudaka(Gun g){
      // A gun whose daimyou ID is 0 counts as 0; otherwise the kokudaka of all kuni with its gun
      // ID is summed.
      if(g.daimyou.ID == 0) return 0;
      int kokudaka = 0;
      for(int i = 0 ; i < allKuniVector.size() ; i ++){
          Kuni oKuni = (Kuni) allKuniVector.elementAt(i);
          if(oKuni.gun.ID == g.ID){
            kokudaka += oKuni.kokudaka;
          }
      }
      return kokudaka;
    }

    /**
     * 
     * 国高に民の状態を反映した動員兵力
     * @param g
     * @return
     */
    public int getDouinHeiryoku(Gun g){
        int douinC  = 0;
        for(int i = 0 ; i < allKuniVector.size() ; i ++){
            Kuni oKuni = (Kuni) allKuniVector.elementAt(i);
            if(oKuni.gun.ID == g.ID){
                // Same per-kuni formula as doWar: kokudaka 20 at tami 60 contributes 48.
                douinC += oKuni.kokudaka * (oKuni.tami + 100)/ 200 *3;
            }
        }
        return douinC;
    }

    void kengenHoushin(Bushou oBushou ,Kuni oKuni , Bushou joushi ,StringBuffer sb){

      int logicResult = 0;
        logicResult = kengenLogic(oBushou ,oKuni , joushi ,sb);
        // A result of 2 or 1 switches houshin between 0 and 1 with 1 - houshin; only the advised
        // case, 1, earns 2 kunkou.
        if(logicResult == 2) {
            oKuni.houshin = 1 - oKuni.houshin;
            sb.append(oBushou.name + oBushou.firstName + "は、" + oKuni.name + "の政策を");
            sb.append(CodeConvert.toHoushinStr(oKuni.houshin) + "とした。\n");
        }else if(logicResult == 1){
            oKuni.houshin = 1 - oKuni.houshin;
            sb.append(oBushou.name + oBushou.firstName + "の建言が受け入れられ、" + oKuni.name + "の政策は");
            sb.append(CodeConvert.toHoushinStr(oKuni.houshin) + "になった。\n");
            oBushou.kunkou += 2;
        }
    }

  void kengenTarget(Bushou oBushou ,Kuni oKuni ,Bushou joushi ,StringBuffer sb){
    int logicResult = 0;

      // On 2 or 1 the kuni adopts getTargetTmp as its target; only the advised case earns 2
      // kunkou.
      logicResult = kengenLogic(oBushou ,oKuni , joushi ,sb);
      if(logicResult == 2) {
        oKuni.target = oKuni.getTargetTmp();
        sb.append (	oBushou.name + oBushou.firstName + "は、" + oKuni.name + "の目標を");
        sb.append(oKuni.target.name + "とした。\n");
      }else if(logicResult == 1){
        oKuni.target = oKuni.getTargetTmp();
        sb.append(oBushou.name + oBushou.firstName + "の建言が受け入れられ、" + oKuni.name + "の目標は");
        sb.append( oKuni.target.name + "になった。\n");
        oBushou.kunkou += 2;
      }
  }

  void kengenGaikou(Bushou oBushou ,Kuni oKuni ,Bushou joushi ,StringBuffer sb){
  int logicResult = 0;
  
    //対象国に大名家がなければ行動を解除する
  if(oKuni.target.gun.ID == 0)  {
    // A target kuni without a house, or a rejected proposal below, clears actionPol and
    // actionGaikou. On acceptance only text is produced here; the alliance is attempted later by
    // gaikou's case 4, since actionPol stays 4.
    oBushou.actionPol = 0;
    oBushou.actionGaikou = 0;
    return;
  }

    logicResult = kengenLogic(oBushou ,oKuni , joushi ,sb);
    if(logicResult == 2) {
        sb.append(oBushou.name + oBushou.firstName + "は、" + oKuni.target.gun.name + "との同盟を決定した。\n");
    }else if(logicResult == 1){
        sb.append(oBushou.name + oBushou.firstName + "の建言が受け入れられ、" + oBushou.gun.name + "家は"+ oKuni.target.gun.name +"との同盟を決定した。\n");
    }else{
        oBushou.actionPol = 0;
        oBushou.actionGaikou = 0;
    }

  }

  /**
   * 建言の可否を判定する
   * @param oBushou
   * @param oKuni
   * @param sb
   * @return 2：自ら決定、1：建言が受け入れられた、0：退けられた
   */
  int kengenLogic(Bushou oBushou ,Kuni oKuni ,Bushou joushi ,StringBuffer sb){
    // Returns 2 when the bushou decides himself, 1 when his advice wins the roll, and 0 otherwise.
    int logicResult = 0;
    Bushou ryoushu = oKuni.ryoushu;
    // A bushou who is the kuni's ryoushu or its daimyou answers to the daimyou; when that is
    // himself, the result is 2.
    if(oBushou.ID == oKuni.ryoushu.ID
    || oBushou == oKuni.gun.daimyou){
        ryoushu = oKuni.gun.daimyou;
    }
    if(oBushou.ID == ryoushu.ID) return 2;

    //領主との関係と知略による処理
    if(Math.random() * 30 < oBushou.wisdom + ryoushu.charm + oBushou.gun.kessoku/10){
//成功
      if(oBushou.gun.kessoku + Math.random() * 20/*分散値*/ > 70){
        // The success roll is r*30 < wisdom + ruler charm + kessoku/10; wisdom 6, charm 5 and
        // kessoku 50 give 16, about 53%. The text then names the reason, chosen by kessoku first
        // and by the ruler's charm second.
        sb.append(oBushou.gun.name + "家は君臣が話しやすい関係にある。\n");
      }else if(ryoushu.charm + Math.random() * 4 > 6){
        sb.append(ryoushu.name + ryoushu.firstName + "は野放図なまでに人の意見を受け入れる。\n");
      }else{
        sb.append(oBushou.firstName + "は巧みな説得を行う。\n");
      }
      logicResult = 1;
    }else if(joushi.kuni.ID == oKuni.ID ){
//失敗
    if(oBushou.ID == oKuni.ryoushu.ID){
        // A failure is reported and costs 1 kunkou only when joushi lives in this kuni; elsewhere
        // the method just returns 0.
        sb.append(oBushou.firstName + "、これはもう決まった事だ！　");
      sb.append(oBushou.name + oBushou.firstName + "の政策は" + ryoushu.name + ryoushu.firstName);
      sb.append("によって一先ず先送りされた。\n");
      oBushou.kunkou --;
      }else{
        sb.append("出すぎるでない！　");
      sb.append(oBushou.name + oBushou.firstName + "の建言は" + ryoushu.name +ryoushu.firstName);
      sb.append("に退けられた。\n");
      oBushou.kunkou --;
    }
    }
    return logicResult;
  }
  /**
   * 内政
   */
    void naisei(Bushou naisei ,Kuni kuni ,Bushou joushi ,StringBuffer sb){

        // Success when the 0..20 sum is at most policy + 9. Policy 5 succeeds unless the sum
        // exceeds 14, about 82% of the time.
        double emu = Math.random() * 10 + Math.random() * 10 ;
        
        if(emu <= naisei.policy + 9){

//成功
          if(joushi.kuni.ID == kuni.ID || naisei.isRival) {
              sb.append(naisei.name + naisei.firstName + "内政中…\n");
          }
          // Success adds policy*2 + 25 to tami (policy 5 adds 35), and failure removes 1..8; tami
          // then stays within 100 and 0.
          kuni.tami += naisei.policy * 2 + 25;
          naisei.kunkou += 2;
        }else{
          if(joushi.kuni.ID == kuni.ID || naisei.isRival) {
              sb.append(naisei.name + naisei.firstName + "は失政を犯した。\n");
          }
          kuni.tami -= (int)(Math.random() * 8 + 1);
          naisei.kunkou --;
        }
        kuni.tami = FUNCTIONS.toLimit(kuni.tami ,100 ,0);
    }
    /**
     * 築城または兵糧の備蓄
     */
    void shiro(Bushou shiro ,Kuni kuni ,Bushou joushi ,StringBuffer sb){
        // actionShiro 0 builds up the castle, and any other value stores provisions.
        if(shiro.actionShiro == 0){
        //築城
            chikujou(shiro, kuni ,joushi ,sb);
        }else{
        //備蓄
            bichiku(shiro ,kuni ,joushi ,sb);
        }
    }
    
    void bichiku(Bushou b ,Kuni kuni ,Bushou joushi ,StringBuffer sb){
        if(joushi.kuni.ID == kuni.ID || b.isRival) {
            sb.append(b.name + b.firstName + "が兵糧を運び入れている…\n");
        }
        // Adds (tactics + policy)/2, capped at 10 + 2*shiro: with shiro 3 the cap is 16. Kunkou
        // rises every time.
        kuni.bichiku += (b.tactics + b.policy)/2;
        kuni.bichiku = FUNCTIONS.toLimit(kuni.bichiku ,10 + kuni.shiro*2 ,0);
        b.kunkou ++; //成功
    }
    
    void chikujou(Bushou b ,Kuni kuni ,Bushou joushi ,StringBuffer sb){
        // Success when a 0..20 roll is at most tactics + 10, so tactics 10 always succeeds. shiro
        // gains emu/3 truncated and kept within 5 and 1, so roll 13 gives +4, and the total stays
        // within 10 and 0.
        double emu = Math.random() * 20 ;
        if(emu <= b.tactics + 10) {
            if (joushi.kuni.ID == kuni.ID || b.isRival) {
                sb.append(b.name + b.firstName + "築城中…\n");
            }

            kuni.shiro += FUNCTIONS.toLimit((int) (emu / 3), 5, 1);  //最低１改善することに
            kuni.shiro = FUNCTIONS.toLimit(kuni.shiro ,10 ,0);
            b.kunkou += 2;
        }else if(Math.random() * 10 > b.charm){
            // When the build fails and another roll beats charm, tami falls by 10 - charm: charm 3
            // costs 7.
            if(joushi.kuni.ID == kuni.ID || b.isRival){
                sb.append(b.name + b.firstName + "の築城作業は進まず、民の間に不満が広がった。\n");
            }                   
            kuni.tami = kuni.tami - 10 + b.charm  ;
            kuni.tami = FUNCTIONS.toLimit(kuni.tami ,100 ,0);
        b.kunkou --;
        }
        }	 

    /**
     * 上司へ推薦して仕官させる
     */
    void suisen(Bushou maybeJoushi ,Kuni joushiKuni ,StringBuffer sb){

    // Any house the target already had is only mentioned; he moves regardless.
    if(maybeJoushi.target.gun != null
       &&  maybeJoushi.target.gun.ID != 0
       ){
        sb.append(maybeJoushi.target.name + maybeJoushi.target.firstName + "は既に" + maybeJoushi.target.gun.name + "家に仕えていたが、");
    }

      // Credit goes to maybeJoushi only when the target did not already share his superior;
      // otherwise he is named as the go-between.
      if(maybeJoushi.target.joushiID != maybeJoushi.joushiID ){
        sb.append( maybeJoushi.joushi.name + maybeJoushi.joushi.firstName + "の家臣" + maybeJoushi.name + maybeJoushi.firstName + "は" );
        sb.append(maybeJoushi.target.name + maybeJoushi.target.firstName + "を仕官させた。\n");
        maybeJoushi.kunkou ++;
      }else{
          sb.append(maybeJoushi.name + maybeJoushi.firstName + "は紹介者として色々世話を焼いた。\n");
      }
      // The target is placed under maybeJoushi's superior and house, and checkBaishin then carries
      // the target's own subordinates into that house.
      maybeJoushi.target.joushiID = maybeJoushi.joushiID ;
      maybeJoushi.target.joushi = maybeJoushi.joushi;
        enterGun(maybeJoushi.target ,maybeJoushi.gun);
        checkBaishin(maybeJoushi.target);
        maybeJoushi.target.setComment( maybeJoushi.target.getComment() + gameStatus.getYear() + "年　" + maybeJoushi.joushi.name + maybeJoushi.joushi.firstName + "に仕える。\n");
    }

/**
 * 自分の部下にする
 * @param maybeJoushi
 * @param joushiKuni
 * @param sb
 */
  void jibuka(Bushou maybeJoushi ,Kuni joushiKuni ,StringBuffer sb){

    // Here maybeJoushi himself becomes the target's superior.
    if(maybeJoushi.target.gun != null
      &&  maybeJoushi.target.gun.ID != 0
      ){
          sb.append(maybeJoushi.target.name + maybeJoushi.target.firstName + "は既に" + maybeJoushi.target.gun.name + "家に仕えていたが、");
    }

      sb.append(maybeJoushi.name + maybeJoushi.firstName + "は" + maybeJoushi.target.name + maybeJoushi.target.firstName + "を自分の部下にした。\n");

      maybeJoushi.target.joushiID = maybeJoushi.ID ;
      maybeJoushi.target.joushi = maybeJoushi;
      // Changing gun remeasures the target's initial strength, and his subordinates follow.
      enterGun(maybeJoushi.target ,maybeJoushi.gun);

      checkBaishin(maybeJoushi.target);
      maybeJoushi.target.setComment( maybeJoushi.target.getComment() + gameStatus.getYear() + "年　" + maybeJoushi.name + maybeJoushi.firstName + "に仕える。\n");

  }
  
    /**
     * 家の結束を固める
     * @param k
     * @param sb
     * @return
     */
    public String kessoku(Bushou k, StringBuffer sb){
        Gun gun = k.gun;
        sb.append(k.name + k.firstName + "は" + k.gun.name + "家の結束を固めた。\n");
        // The house's kessoku rises by charm, within 100 and 0. The whole of sb is returned, not
        // just this line.
        gun.kessoku = FUNCTIONS.toLimit(gun.kessoku + k.charm,100,0);
        k.kunkou ++;

        return sb.toString();
    }

    /**
     * 外交
     * @param champion
     * @param kuni
     * @param sb
     */
  void gaikou(Bushou champion ,Kuni kuni ,Bushou joushi ,StringBuffer sb){

      // Dispatches on actionGaikou: 0 raises the own house's sinrai, 1 lowers the target house's
      // sinrai, 2 lowers its kessoku, 3 tries letKaininGaikou, and 4 forms an alliance. Failures
      // cost 1 kunkou and 0..6 of the own house's sinrai. Text from cases 0..3 is shown only in
      // joushi's tihou or for a rival.
      Gun gun = champion.gun;
      String message = "";

      switch(champion.actionGaikou){
          case 0:
              // Policy 7 succeeds 70% of the time and adds 17 to sinrai.
              if(Math.random() * 10 < champion.policy){
                  gun.sinrai = gun.sinrai + 10 + champion.policy;
                  gun.sinrai = Math.min(gun.sinrai, 200);
                  message = champion.name + champion.firstName + "は" + gun.name + "家の信頼を上げた。\n";
                  champion.kunkou += 2;
              }else{
                  message = message + champion.name + champion.firstName + "は外交に失敗し、";
                  message += "主家の信頼が落ちた。\n";
                  // The subtraction is done in double and truncated, so sinrai 50 becomes 44..50.
                  gun.sinrai = (int)(gun.sinrai - Math.random() * 6);
                  champion.kunkou --;
              }
              break;
          case 1:
              // Wisdom 6 succeeds 60% of the time and takes 6 from the target house's sinrai, not
              // below 0.
              if(Math.random() * 10 < champion.wisdom){
                  kuni.target.gun.sinrai -= champion.wisdom;
                  kuni.target.gun.sinrai = Math.max(kuni.target.gun.sinrai, 0);
                  message = champion.name + champion.firstName + "は" + kuni.target.gun.name + "家の信頼を落とした。\n";
                  champion.kunkou += 2;
              }else{
                  message += champion.name + champion.firstName + "の謀略は失敗に終わり、";
                  message += "却って" + gun.name + "家の信頼を落とすことになった。\n";
                  gun.sinrai = (int)(gun.sinrai - Math.random() * 6);
                  champion.kunkou --;
              }
              break;
          case 2:
              // The roll is out of 12 rather than 10, so wisdom 6 succeeds half the time.
              if(Math.random() * 12 < champion.wisdom){
                  kuni.target.gun.kessoku -= champion.wisdom;
                  message = champion.name + champion.firstName + "は" + kuni.target.gun.name + "家の結束を落とした。\n";
                  champion.kunkou += 2;
              }else{
                  message = message + champion.name + champion.firstName + "の謀略は失敗に終わり、";
                  message += "却って" + gun.name + "家の信頼を落とすことになった。\n";
                  gun.sinrai = (int)(gun.sinrai - Math.random() * 6);
                  champion.kunkou --;
              }
              break;
          case 3:
              // A scheme that reaches the enemy counts as done even when nobody is dismissed; only
              // a failed roll costs sinrai.
              int emu = (int)(Math.random() * 12);
              boolean result = false;
              if(emu < champion.wisdom){
                  String message2 = letKaininGaikou(champion.kuni.target);
                  message += champion.name + champion.firstName + "の謀略の手が伸びる･･･\n";
                  if(message2.length() > 0){
                      message = message + message2;
                      champion.kunkou += 2;
                  }else{
                      message += "しかし、敵の結束は固かった。\n";
                  }
                  result = true;
              }
              if(result == false){
                  message += champion.name + champion.firstName + "の謀略は失敗に終わり、";
                  message += "却って" + gun.name + "家の信頼を落とすことになった。\n";
                  gun.sinrai = (int)(gun.sinrai - Math.random() * 6);
                  champion.kunkou --;
              }
              break;
          // Alliance text goes straight to sb and message is emptied, so it is shown whatever the
          // region.
          case 4:
                //同盟が既にあるか
                if(champion.gun.doumei != null &&  kuni.target.gun.ID == champion.gun.doumei.ID ){
                    // No attempt is made when the target's house is already the ally. The text
                    // goes straight to sb and message is emptied, so it appears regardless of
                    // tihou.
                    sb.append(message + kuni.target.gun.name + "家は" + champion.gun.name + "家とすでに結んでいるため、"
                            + champion.name + champion.firstName + "の出番はない。\n");
                    message = "";
                }else{
                    // A mutual alliance the champion's house already has is broken before the
                    // attempt, even if the attempt then fails.
                    if(champion.gun.doumei != null && champion.gun.doumei.doumei != null  && champion.gun.doumei.doumei.ID == champion.gun.ID){
                        //破棄
                        message = champion.gun.name + "家と" + champion.gun.doumei.name + "家の同盟が破棄された。\n";
                        champion.gun.doumei.doumei = null;
                        champion.gun.doumei = null;
                    }
                    // Two 0..12 rolls against policy + wisdom: a total of 12 succeeds about half
                    // the time.
                    if( (Math.random() * 12) + (Math.random() * 12) < champion.policy + champion.wisdom ){
                        Gun k1;
                        k1 = getGun(kuni.target.gun.ID);
                        // The target house's own mutual alliance is broken too before the new link
                        // is made.
                        if(k1.doumei != null && k1.doumei.doumei != null  && k1.doumei.doumei.ID == k1.ID){
                            //破棄
                            message = k1.name + "家と" + k1.doumei.name + "家の同盟が破棄された。\n";
                            k1.doumei.doumei = null;
                            k1.doumei = null;
                        }
                        // Links both ways, replacing whatever alliance either house had.
                        k1.doumei = champion.gun;
                        champion.gun.doumei = k1;
                        message = message + champion.name + champion.firstName + "は" + champion.gun.name + "家と";
                        message = message + k1.name + "家との同盟を成立させた。\n";
                        champion.setComment(champion.getComment() + gameStatus.getYear() + "年　"+ k1.name + "家との同盟を成立させる。\n");
                        champion.kunkou += 2;
                    }else{
                        message = message + champion.name + champion.firstName + "は" + kuni.target.gun.name +"家との同盟を成立できず、";
                        message += "却って" + gun.name + "家の信頼を落とすことになった。\n";
                        gun.sinrai = (int)(gun.sinrai - Math.random() * 6);
                        champion.kunkou --;
                    }
                    sb.append(message);
                    message = "";
                }
              break;
      }

      if(joushi.kuni.tihou == kuni.tihou || champion.isRival){
        sb.append(message);
      }

      // sinrai ends within 100 and 0 in every case.
      gun.sinrai = FUNCTIONS.toLimit(gun.sinrai ,100 ,0);
  }

    boolean checkKamonCyoufuku(String kamon){
        // True when any house already uses this kamon, compared with equals.
        for(int i=0; i<allGunVector.size(); i ++){
            Gun g = (Gun) allGunVector.elementAt(i);
            if(g.kamon.equals(kamon)) return true;
        }
        return false;
    }
    /**
     * 重複しない家紋を探す
     * @return
     */
    String searchKamon(){
        String tmp = "";
        // Scans bushou emblems from index 10 and returns the first one no house uses. If all are
        // used it returns the last emblem checked, and with 10 or fewer bushou the empty initial
        // value.
        for(int i = 10; i< allBushouVector.size(); i ++){
            Bushou b = (Bushou) allBushouVector.elementAt(i);
            if(checkKamonCyoufuku(b.emblem) == false){
                 return b.emblem;
            }else{
                tmp = b.emblem;
            }
        }
        return tmp;
    }

  /**
   * 対象国の武将の任務を解かせる
   * @param yyyKuni
   * @return
   */
  String letKaininGaikou(Kuni yyyKuni){
      Bushou oBushou ;
      String result = "";


    for(int i = 0 ; i < allBushouVector.size() ;  i ++){
      oBushou = (Bushou) allBushouVector.elementAt(i);
      // Same suspicion roll as kainin (charm + 5 ≤ 0..19), but only for bushou with some action
      // set. A success clears both actionWar and actionPol instead of editing role tables.
      if(oBushou.kuni.ID == yyyKuni.ID
      && (yyyKuni.ryoushu.charm + 5) <= (int)(Math.random() * 10 + Math.random() * 10)
      && (oBushou.actionPol > 0 || oBushou.actionWar > 0)
      && oBushou.joushi.ID != 0
      && oBushou.ID != yyyKuni.ryoushu.ID
      ){


          result = result + "領主の" + yyyKuni.ryoushu.name + "に疑われて" + oBushou.name + oBushou.firstName + "は" + oBushou.kuni.name + "での任務を解かれた。\n";

          oBushou.actionWar = 0;
          oBushou.actionPol = 0;
      }
    }
    return result;
  }
  
    public Bushou getBushou(int id){return getBushou(id ,allBushouVector);}
    
    public Bushou getBushou(int id ,Vector v){
        // ID 0 or an unknown ID yields a new blank Bushou rather than null, and the blank is not
        // added to the list.
        if(id == 0) return new Bushou();

        Bushou oBushou = new Bushou();

        Bushou b;
        for(int i = 0 ; i < v.size() ; i ++){
            b =(Bushou) v.elementAt(i);
            if(b.ID == id) return b;
        }
        return oBushou;
    }

    public Vector getBushouVector(Kuni k){
        Vector oVec = new Vector();
        Bushou b;
        for(int i=0 ; i<allBushouVector.size() ; i++){
            b = (Bushou) allBushouVector.elementAt(i);
            // A null kuni is skipped. A match needs a nonzero kuni ID equal to k's, so a k with ID
            // 0 matches nobody.
            if(b.kuni != null ){
                if(b.kuni.ID != 0
                
                && b.kuni.ID==k.ID ){
                    oVec.addElement(b);
                }
            }
        }
        return oVec;
    }

}
