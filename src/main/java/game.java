/*
 * A side-scrolling platform game built on Processing, with Minim for audio. The arrow keys move a
 * 12-by-25 player box and make it jump. The box collides with platforms, falling spiked ceilings,
 * hazards that start moving once the player enters their trigger rectangles, bombs that burst into
 * fragments, and finally a boss with scripted bullet phases. live() rebuilds all level data and
 * places the player by the checkpoint in harf; setup() calls it once, and gameover() calls it
 * again on every retry. Each frame draw() either runs the movement, hazard, collision and boss
 * routines in a fixed order or, once any routine has set dead to 1, shows the fading game-over
 * screen. World x is turned into screen x by subtracting zure(), which also advances harf as the
 * player travels.
 */
import ddf.minim.AudioPlayer;
import ddf.minim.Minim;

import processing.core.PApplet;
import processing.core.PImage;

/**
 * Extends PApplet so Processing drives setup(), draw() and the key callbacks; main() starts it by
 * this class name.
 */
public class game extends PApplet {
    Minim minim;
    /**
     * bgm loops from setup(), toujou plays once when the boss room is entered, and boss loops once
     * the fight starts; stop() pauses all three before any switch.
     */
    AudioPlayer bgm;
    AudioPlayer boss;
    AudioPlayer toujou;

    //タイム計算・計測
    int Ctime, Stime, Gtime, Dtime, Dtime1, Dtime2, Px;
    /**
     * Py is the top of the 25-pixel-tall player box with y growing downward, and jumpp is vertical
     * speed with up positive, because jump() subtracts it from Py.
     */
    float Py, jumpp;
    /**
     * 0 means standing, 1 airborne after the first jump or after walking off an edge, 2 after the
     * second jump; a jump can start only from 0 or 1.
     */
    int jumpc = 0;
    PImage chara;
    /**
     * Drawn as scenery near world x 1550 and again as the boss sprite in boss().
     */
    PImage kazari;

    /**
     * haba is the player width used by every collision test; harf is the progress stage: 0 start,
     * 1 checkpoint passed, 2 boss entrance, 3 fight, 4 ending.
     */
    int haba = 12, dead = 0, harf = 0;
    boolean w, a, s, d;
    int walk;

    //アスレ
    int Akazu = 40, Ax[] = new int[Akazu], Ay[] = new int[Akazu], DAx[] = new int[Akazu], Awide[] = new int[Akazu], Aheight[] = new int[Akazu];
    //トゲ
    int Tkazu = 1, Tx[] = new int[Tkazu], Ty[] = new int[Tkazu], DTx[] = new int[Tkazu];
    /**
     * Toge and Mhandle load the same file; Toge draws spikes, and Mhandle draws hazards, bombs,
     * fragments, the waterfall and bullets.
     */
    PImage Toge;
    //トゲ天井
    int TTkazu = 4, TTx[] = new int[TTkazu], TTy[] = new int[TTkazu], TTwide[] = new int[TTkazu], TTendY[] = new int[TTkazu], TTspeed[] = new int[TTkazu], TTfoll[] = new int[TTkazu];
    //モンスター
    int Mkazu = 57, Monster, Mx[] = new int[Mkazu], My[] = new int[Mkazu], Mxspeed[] = new int[Mkazu], Myspeed[] = new int[Mkazu];
    //モンスターハンドル
    int MHx[] = new int[Mkazu], MHy[] = new int[Mkazu], MHwide[] = new int[Mkazu], MHheight[] = new int[Mkazu];
    /**
     * 0 while waiting, 1 once triggered; monster() never clears it, so a triggered hazard keeps
     * moving until live() resets the flags.
     */
    int Mmove[] = new int[Mkazu];
    PImage Mhandle;
    //滝
    int MTy[] = new int[33];
    //透明ブロック
    int Kkazu = 1, Kx[] = new int[Kkazu], Ky[] = new int[Kkazu], Kwide[] = new int[Kkazu], Kheight[] = new int[Kkazu];
    int Khit[] = new int[Kkazu];
    //爆弾
    int Bkazu = 5, Bx[] = new int[Bkazu], Bxspeed[] = new int[Bkazu], BHx[] = new int[Bkazu], BHy[] = new int[Bkazu], BHwide[] = new int[Bkazu], BHheight[] = new int[Bkazu];
    /**
     * Floats because bomb() adds 0.2 of gravity per frame to the vertical speed.
     */
    float By[] = new float[Bkazu], Byspeed[] = new float[Bkazu];
    /**
     * Bmove is 0 idle, 1 flying, 2 burst; Bhahen is the fragment count for each bomb and must stay
     * at or below the 29 slots per row below.
     */
    int Bmove[] = new int[Bkazu], Bhahen[] = new int[Bkazu];
    //爆弾の破裂位置
    int BBx[] = new int[Bkazu], BBy[] = new int[Bkazu], BBHwide[] = new int[Bkazu], BBHheight[] = new int[Bkazu];
    /**
     * Fragment positions and speeds, one row per bomb, filled at the moment the bomb bursts.
     */
    int BBHx[][] = new int[Bkazu][29], BHxspeed[][] = new int[Bkazu][29];
    float BBHy[][] = new float[Bkazu][29], BHyspeed[][] = new float[Bkazu][29];

    PImage te;

    int diecount;
    //弾関連
    int danmaku, tama;
    /**
     * One 50-slot bullet pool shared by every boss phase; tama_i is reused per phase as a
     * countdown, a ring index, an orbit angle or a mode flag.
     */
    float kaiten, tamax[] = new float[50], tamay[] = new float[50], tamaSx[] = new float[50], tamaSy[] = new float[50], tama_i[] = new float[50];
    //tama発射の時間計測、振動用int
    int time, sinpuku, yure;
    /**
     * Distance of each phase-3 bullet from the orbit centre (500,150).
     */
    float r[] = new float[50];
    //エンディング倉庫
    PImage end, hibana;
    //火花
    float hibana_i[] = new float[50], hibanax[] = new float[50], hibanay[] = new float[50];
    /**
     * Spark slots are active while hibana_i is 1 and are freed once they fall below y 400.
     */
    float hibanaSx[] = new float[50], hibanaSy[] = new float[50];

    //マップ
    public void live() {
        // Respawn x depends on harf, so the retry point is chosen here before any level data is
        // rebuilt.
        Px = 0;//最初のＰｘ座標
        if (harf == 1) {
            Px = 1600;
            harf = 1;
        }//中間地点からリトライ
        // Having reached the boss room puts harf back to 1 at x 3900, so zure() sets it to 2 again
        // once the player walks past 4300.
        if (harf >= 2) {
            harf = 1;
            Px = 3900;

            time = 0;
            // The entrance counter starts at 320 instead of -100, so the next entrance reaches 420
            // in 100 frames rather than 520, and toujou, which is started only when the counter is
            // -100, is not replayed.
            bosscome = 320;
        }
        // Starts above floor 0, whose top is 375; asiba() sees no support, marks the player as
        // falling and lands it at Py 350.
        Py = 300;//最初のＰｙ座標
        jumpc = 0;
        //画像読み込み
        chara = loadImage("chara.png");
        // live() runs on every retry, so these images are reloaded each time.
        Toge = loadImage("touka.png");
        Mhandle = loadImage("touka.png");
        te = loadImage("hand.png");
        kazari = loadImage("monster.jpg");

        hibana = loadImage("hibana.png");
        end = loadImage("end.bmp");
        //アスレの場所を入力
        Ax[0] = 0;
        // Each platform is a rectangle given by its top-left corner, width and height in world
        // coordinates; entries 37 to 39 are never assigned here and keep Java's default zeros.
        Ay[0] = 375;
        Awide[0] = 175; //床（最初）
        Aheight[0] = 25;
        Ax[1] = 1000;
        Ay[1] = 325;
        Awide[1] = 100;
        Aheight[1] = 75;
        Ax[2] = 400;
        Ay[2] = 225;
        Awide[2] = 25;
        //2階
        Aheight[2] = 175;
        Ax[3] = 325;
        Ay[3] = 225;
        Awide[3] = 175;
        Aheight[3] = 25;
        Ax[4] = 275;
        Ay[4] = 150;
        Awide[4] = 125;
        Aheight[4] = 25;
        Ax[5] = 600;
        Ay[5] = 375;
        Awide[5] = 200;
        Aheight[5] = 25;
        Ax[6] = 400;
        Ay[6] = 125;
        Awide[6] = 25;
        Aheight[6] = 25;
        Ax[7] = 425;//6の右
        Ay[7] = 150;
        Awide[7] = 100;
        Aheight[7] = 25;
        //2.5階
        Ax[8] = 0;
        Ay[8] = 200;
        Awide[8] = 25;
        Aheight[8] = 100;
        Ax[9] = 600;
        Ay[9] = 100;
        Awide[9] = 200;
        Aheight[9] = 25;
        Ax[10] = 1200;
        Ay[10] = 200;
        Awide[10] = 75;
        Aheight[10] = 25;
        Ax[11] = 1025;
        Ay[11] = 100;
        Awide[11] = 25;
        Aheight[11] = 25;
        //3階
        Ax[12] = 1200;
        Ay[12] = 50;
        Awide[12] = 150;
        Aheight[12] = 25;
        Ax[13] = 1500;
        Ay[13] = 50;
        Awide[13] = 25; //前の壁
        Aheight[13] = 325;
        Ax[14] = 1500;
        Ay[14] = 375;
        Awide[14] = 500; //壁の次
        Aheight[14] = 25;
        // Three steps: i=15 gives x 2000, y 350, height 50; i=17 gives x 2050, y 300, height 100,
        // so every step reaches down to y 400.
        for (int i = 15; i <= 17; i++) {
            Ax[i] = 2000 + (i - 15) * 25;
            Ay[i] = 350 - (i - 15) * 25;
            Awide[i] = 25;
            Aheight[i] = 50 + (i - 15) * 25; //階段
        }
        Ax[18] = 2075;
        Ay[18] = 200;
        Awide[18] = 25;
        Aheight[18] = 200;
        Ax[19] = 2200;
        Ay[19] = 200;
        Awide[19] = 150;
        Aheight[19] = 25;
        Ax[20] = 2450;
        Ay[20] = 50;
        Awide[20] = 75;
        Aheight[20] = 25;
        Ax[21] = 3025;
        Ay[21] = 250;
        Awide[21] = 50;
        Aheight[21] = 25;
        // x runs 2600, 2675, 2750, 2825 and y alternates by parity: even i at 250, odd i at 150.
        for (int i = 22; i <= 25; i++) {
            Ax[i] = 2600 + (i - 22) * 75;
            Ay[i] = 250 - (i % 2) * 100;
            Awide[i] = 50;
            Aheight[i] = 25;
        }
        Ax[26] = 2650;
        Ay[26] = 350;
        Awide[26] = 150;
        Aheight[26] = 25;
        // i%3 cycles the heights, so 27 and 30 sit at y 100, 28 and 31 at 175, and 29 and 32 at
        // 250.
        for (int i = 27; i <= 32; i++) {
            Ax[i] = 3200 + (i - 27) * 75;
            Ay[i] = 100 + (i % 3) * 75;
            Awide[i] = 50;
            Aheight[i] = 25;
        }
        // Widens 27 to the left (x 3175, width 75) and makes 32 100 wide.
        Ax[27] -= 25;
        Awide[27] += 25;
        Awide[32] += 50;
        Ax[33] = 3650;
        Ay[33] = 25;
        Awide[33] = 25;
        Aheight[33] = 150;
        Ax[34] = 3800;
        Ay[34] = 375;
        Awide[34] = 800; //ボス部屋のはじまり
        Aheight[34] = 25;
        Ax[35] = 4000;
        Ay[35] = 0;
        Awide[35] = 25;
        Aheight[35] = 300;
        Ax[36] = 4575;
        Ay[36] = 0;
        Awide[36] = 25;
        Aheight[36] = 375;
        // Drawing reads DAx while collision reads Ax; both stay equal because Ax is only written
        // in live().
        for (int i = 0; i < Akazu; i++)
            DAx[i] = Ax[i];
        //トゲの場所決め
        Tx[0] = 500;
        Ty[0] = 50;
        for (int i = 0; i < Tkazu; i++)
            DTx[i] = Tx[i];
        //トゲ天井の決定
        TTx[0] = 150;
        // Each ceiling drops by TTspeed per frame once triggered and stops at TTendY; ceiling 0
        // needs (325+50)/20, rounded up to 19 frames.
        TTy[0] = -50;
        TTwide[0] = 150;
        TTendY[0] = 325;
        TTspeed[0] = 20;

        TTx[1] = 550;
        TTy[1] = -200;
        TTwide[1] = 75;
        TTendY[1] = 250;
        TTspeed[1] = 20;

        TTx[2] = 1375;
        TTy[2] = 50;
        TTwide[2] = 75;
        TTendY[2] = 500;
        TTspeed[2] = 8;

        // Clearing the flags while y is reassigned above sends dropped ceilings back to their
        // starting height on every respawn.
        for (int i = 0; i < TTkazu; i++)
            TTfoll[i] = 0;
        //モンスターの決定
        Mx[0] = 1000;
        // Every hazard has a start position, a per-frame velocity and a trigger rectangle (MHx,
        // MHy, MHwide, MHheight) that starts it moving.
        My[0] = 200;
        Mxspeed[0] = 4;
        Myspeed[0] = 9;
        MHx[0] = 1050;
        MHy[0] = 300;
        MHwide[0] = 25;
        MHheight[0] = 25; //↑一匹目の決定

        // The triggers here have zero size and the speeds are zero, so these four stay fixed at x
        // 300 to 375, y 125.
        for (int i = 1; i <= 4; i++) {
            Mx[i] = 275 + i * 25;
            My[i] = 125;
            Mxspeed[i] = 0;
            Myspeed[i] = 0;
            MHx[i] = 0;
            MHy[i] = 0;
            MHwide[i] = 0;
            MHheight[i] = 0; //二匹目
        }
        // i=5 starts at (550,-250) and i=9 at (650,-150), so the staggered heights make them drop
        // onto floor 5 one after another at 15 per frame.
        for (int i = 5; i <= 9; i++) {
            Mx[i] = 425 + i * 25;
            My[i] = -375 + i * 25;
            Mxspeed[i] = 0;
            Myspeed[i] = 15;
            MHx[i] = 600;
            MHy[i] = 325;
            MHwide[i] = 200;
            MHheight[i] = 25;//三匹目の動きと上の先端位置
        }
        // Fills the gap at x 675 between the two groups, starting higher than either.
        Mx[10] = 675;
        My[10] = -300;
        Mxspeed[10] = 0;
        Myspeed[10] = 15;
        MHx[10] = 600;
        MHy[10] = 325;
        MHwide[10] = 200;
        MHheight[10] = 25;//四匹目の動き

        // i=11 starts at (700,-100) and i=14 at (775,-25).
        for (int i = 11; i <= 14; i++) {
            Mx[i] = 425 + i * 25;
            My[i] = -375 + i * 25;
            Mxspeed[i] = 0;
            Myspeed[i] = 15;
            MHx[i] = 600;
            MHy[i] = 325;
            MHwide[i] = 200;
            MHheight[i] = 25;//五匹目
        }
        // Hazards 15 and 16 share hazard 0's trigger and rise from below while moving toward each
        // other.
        Mx[15] = 950;
        My[15] = 350;
        Mxspeed[15] = 10;
        Myspeed[15] = -10;
        MHx[15] = 1050;
        MHy[15] = 300;
        MHwide[15] = 25;
        MHheight[15] = 25; //↑六匹目の決定
        Mx[16] = 1150;
        My[16] = 350;
        Mxspeed[16] = -8;
        Myspeed[16] = -10;
        MHx[16] = 1050;
        MHy[16] = 300;
        MHwide[16] = 25;
        MHheight[16] = 25; //↑七
        // Fires leftward at 17 per frame when the player stands on platform 3, whose top is 225.
        Mx[17] = 700;
        My[17] = 200;
        Mxspeed[17] = -17;
        Myspeed[17] = 0;
        MHx[17] = 400;
        MHy[17] = 200;
        MHwide[17] = 100;
        MHheight[17] = 25; //↑八
        // Rises from y 500 at 20 per frame once the player enters the column x 1000 to 1025 near
        // the top of the screen.
        Mx[18] = 1000;
        My[18] = 500;
        Mxspeed[18] = 0;
        Myspeed[18] = -20;
        MHx[18] = 1000;
        MHy[18] = 0;
        MHwide[18] = 25;
        MHheight[18] = 100; //九
        // Gives x 1200 and 1225; hazard 20 is then shifted to 1250 below.
        for (int i = 19; i <= 20; i++) {
            Mx[i] = 725 + i * 25;
            My[i] = 200;
            Mxspeed[i] = 0;
            Myspeed[i] = -8;
            MHx[i] = 1200;
            MHy[i] = 175;
            MHwide[i] = 50;
            MHheight[i] = 25;
        }
        Mx[20] += 25;
        Mx[21] = 1025;
        My[21] = 100;
        Mxspeed[21] = 15;
        Myspeed[21] = -5;
        MHx[21] = 1100;
        MHy[21] = 50;
        MHwide[21] = 100;
        MHheight[21] = 25;
        // 19 hazards from x 1550 to 2000 wait at y -12000; falling 20 per frame, they need about
        // 619 frames to reach the floor at 375.
        for (int i = 22; i <= 40; i++) {
            Mx[i] = 1525 + (i - 21) * 25;
            My[i] = -12000;
            Mxspeed[i] = 0;
            Myspeed[i] = 20;
            MHx[i] = 1525;
            MHy[i] = 350;
            MHwide[i] = 350;
            MHheight[i] = 25;
        }
        // i=41 starts at (3000,-100) and i=50 at (3225,125); all drift left and down at (-7,5).
        for (int i = 41; i <= 50; i++) {
            Mx[i] = 3000 + (i - 41) * 25;
            My[i] = -100 + (i - 41) * 25;
            Mxspeed[i] = -7;
            Myspeed[i] = 5;
            MHx[i] = 2825;
            MHy[i] = 125;
            MHwide[i] = 50;
            MHheight[i] = 25; //うしろから降ってくる
        }
        // Six hazards on the boss-room floor whose speeds grow with i, from (-7,-5) for i=51 to
        // (-12,-10) for i=56.
        for (int i = 51; i <= 56; i++) {
            Mx[i] = 3800 + (i - 51) * 25;
            My[i] = 375;
            Mxspeed[i] = -7 + (i - 51) * (-1);
            Myspeed[i] = -5 + (i - 51) * (-1);
            MHx[i] = 3600;
            MHy[i] = 225;
            MHwide[i] = 50;
            MHheight[i] = 25;
        }
        for (int i = 0; i < Mkazu; i++)
            Mmove[i] = 0;
        // Waterfall sprites start 25 apart, from y 0 up to 800.
        for (int i = 0; i < 33; i++)
            MTy[i] = i * 25; //滝の最初、（間隔は２５）
        //透明ブロックの位置決定
        Kx[0] = 1100;
        // A single block that koumei() handles with its own collision and conditional drawing.
        Ky[0] = 175;
        Kwide[0] = 25;
        Kheight[0] = 25;
        for (int i = 0; i < Kkazu; i++)
            Khit[i] = 0;
        //爆弾の決定
        Bx[0] = 3100;
        // Bomb 0 flies from (3100,200) at (-4,-10) once the player enters the full-height column
        // at x 2700, and it bursts when it reaches the zone at x 2650 to 2775, y 325 to 350.
        By[0] = 200;
        Bxspeed[0] = -4;
        Byspeed[0] = -10;
        BHx[0] = 2700;
        BHy[0] = 0;
        BHwide[0] = 25;
        BHheight[0] = 400;
        BBx[0] = 2650;
        BBy[0] = 325;
        BBHwide[0] = 125;
        BBHheight[0] = 25;  //↑破裂する位置
        Bhahen[0] = 3;  //破片の数
        // Fragment speeds are reassigned on every respawn because bomb() adds gravity to BHyspeed
        // in place.
        BHxspeed[0][0] = -2;
        BHxspeed[0][1] = -6;
        BHxspeed[0][2] = 10;
        BHyspeed[0][0] = -20;
        BHyspeed[0][1] = -12;
        BHyspeed[0][2] = -3;

        Bx[1] = 3625;
        // Zero launch speed, so bomb 1 only falls under gravity; its trigger and burst zone are
        // the same rectangle.
        By[1] = -75;
        Bxspeed[1] = 0;
        Byspeed[1] = 0;
        BHx[1] = 3575;
        BHy[1] = 225;
        BHwide[1] = 100;
        BHheight[1] = 25;
        BBx[1] = 3575;
        BBy[1] = 225;
        BBHwide[1] = 100;
        BBHheight[1] = 25;
        Bhahen[1] = 5;  //破片の数
        BHxspeed[1][0] = -8;
        BHxspeed[1][1] = -13;
        BHxspeed[1][2] = 5;
        BHxspeed[1][3] = 1;
        BHxspeed[1][4] = -15;
        BHyspeed[1][0] = -20;
        BHyspeed[1][1] = -12;
        BHyspeed[1][2] = -3;
        BHyspeed[1][3] = -10;
        BHyspeed[1][4] = -5;

        Bx[2] = 3825;
        By[2] = 10;
        Bxspeed[2] = -3;
        Byspeed[2] = -5;
        BHx[2] = 3575;
        BHy[2] = 225;
        BHwide[2] = 100;
        BHheight[2] = 25;
        BBx[2] = 3575;
        BBy[2] = 225;
        BBHwide[2] = 100;
        BBHheight[2] = 25;
        Bhahen[2] = 7;  //破片の数
        BHxspeed[2][0] = -8;
        BHxspeed[2][1] = -13;
        BHxspeed[2][2] = 5;
        BHxspeed[2][3] = 1;
        BHxspeed[2][4] = -15;
        BHxspeed[2][5] = -3;
        BHxspeed[2][6] = 3;
        BHyspeed[2][0] = -17;
        BHyspeed[2][1] = -12;
        BHyspeed[2][2] = -3;
        BHyspeed[2][3] = -18;
        BHyspeed[2][4] = -12;
        BHyspeed[2][5] = -17;
        BHyspeed[2][6] = -22;
        // Only bombs 0 to 2 get data; resetting Bmove returns every bomb to idle.
        for (int i = 0; i < Bkazu; i++)
            Bmove[i] = 0;
        for (int i = 0; i < 50; i++)
            tama_i[i] = 0;

    }

    /**
     * Runs once: builds the level, zeroes the counters, records the start time and starts the
     * music.
     */
    public void setup() {
        // Many coordinates assume this 600x400 canvas: zure() centres the camera on x 300, and y
        // 400 is the death line.
        size(600, 400);    //画面サイズ
        live();
        diecount = 0;
        yure = 0;
        Ctime = 0;
        // Wall-clock seconds since midnight; the clear time later subtracts this and the seconds
        // spent on game-over screens.
        Stime = hour() * 3600 + minute() * 60 + second();
        minim = new Minim(this);
        bgm = minim.loadFile("bgm.mp3");
        // Minim loop points are in milliseconds, so loop() repeats only that section of each
        // track.
        bgm.setLoopPoints(18700, 99200);
        boss = minim.loadFile("boss.mp3");
        boss.setLoopPoints(3000, 95000);
        toujou = minim.loadFile("toujou.mp3");
        bgm.loop();
    }

    /**
     * Overrides PApplet.stop(); boss() also calls it directly to silence every track before
     * switching music.
     */
    public void stop() {
        bgm.pause();
        boss.pause();
        toujou.pause();
    }

    /**
     * Clears the canvas only on living frames; the game-over branch skips it, so its red overlay
     * builds up.
     */
    public void gazousyori() {
        background(255);
    }

    int hit = 0;

    /**
     * Four pixels per frame; holding both keys cancels out.
     */
    public void idou() {
        if (d == true)
            Px += 4;
        if (a == true)
            Px -= 4;
    }

    /**
     * Set to 1 when the first jump starts and cleared only when UP is released, so a second jump
     * needs a fresh press.
     */
    int push = 0;
    int haikei;

    /**
     * Gravity runs before the key check, so on the frame a jump starts Py does not move yet.
     */
    public void jump() {
        if (jumpc != 0) {
            // With a start speed of 16 the player rises 15+14+...+1 = 120 pixels before falling;
            // the second jump at 10 adds 45.
            jumpp += -1;
            Py += -jumpp;
        }

        if (w == true) {
            if (jumpc == 0) {
                jumpp = 16;
                jumpc = 1;
                push = 1;
            }
            // Walking off an edge also sets jumpc to 1, so one mid-air jump is then available if
            // UP is not being held.
            if (jumpc == 1 && push == 0) {
                jumpp = 10;
                jumpc = 2;
            }
        }

    }

    /**
     * Resolves landing, head bumps and side pushes against every platform, then draws them; i
     * counts platforms that are giving no support.
     */
    public void asiba() {
        int i = 0;
        for (int ax = 0; ax < Akazu; ax++) {
            // The player spans Px to Px+haba horizontally.
            if (Px + haba > Ax[ax] && Px < Ax[ax] + Awide[ax]) {          //どの幅でｙ座標をみるか
                // Lands when the feet are at or above the top now and would pass it after moving
                // by jumpp; for example Py 340 falling at jumpp -12 onto Ay 375 gives 365 and 377,
                // so Py snaps to 350.
                if ((Py + 25) <= Ay[ax] && (Py + 25 - jumpp) >= Ay[ax]) {  //どこにプレイヤーがいるか
                    Py = Ay[ax] - 25;
                    jumpp = 0;
                    jumpc = 0;
                } else if (Py == Ay[ax] - 25) {
                } else {
                    // Reached only when the player neither lands on this platform nor already
                    // rests exactly on its top.
                    i++;
                }
            } else {
                i++;
            }
            // After the head is clamped to the underside, jumpp 1 becomes 0 after jump()'s
            // decrement, so the player pauses for one frame before falling.
            if (Px + haba > Ax[ax] && Px < Ax[ax] + Awide[ax] && Py >= Ay[ax] + Aheight[ax] && Py - jumpp < Ay[ax] + Aheight[ax]) {
                Py = Ay[ax] + Aheight[ax];
                jumpp = 1;
            }
            // Pushes the player out on the nearer side plus 4 pixels; for platform 13 at x 1500,
            // Px 1495 becomes 1484. A player exactly at the centre, with integer-halved width, is
            // left in place.
            if (Py + 25 > Ay[ax] && Py < Ay[ax] + Aheight[ax] && Px > Ax[ax] - haba && Px < Ax[ax] + Awide[ax]) {
                if (Px < Ax[ax] + Awide[ax] / 2)
                    Px = Ax[ax] - haba - 4;
                if (Px > Ax[ax] + Awide[ax] / 2)
                    Px = Ax[ax] + Awide[ax] + 4;
            } //右から左から
        }
        // No platform supports a standing player, so it starts falling.
        if (i == Akazu && jumpc == 0) {
            jumpc = 1;
        }

        // Each platform is drawn with its index as a label.
        for (int ax = 0; ax < Akazu; ax++) {
            fill(150);
            rect(DAx[ax] - zure(), Ay[ax], Awide[ax], Aheight[ax]);
            text(ax, DAx[ax] - zure(), Ay[ax]);

        }

    }

    /**
     * Only the arrow keys change state; gameover() instead reads Processing's keyPressed flag,
     * which any key sets.
     */
    public void keyPressed() { //キーボード入力の判定
        switch (keyCode) {//keyCodeの値で分岐
            case UP:    //上向き矢印キー(UP)の場合
                w = true;  //trueにする
                break;
            case LEFT:    //左向き矢印キー(LEFT)の場合
                a = true;
                break;
            case RIGHT:    //右向き矢印キー(RIGHT)の場合
                d = true;
                break;
            case DOWN:    //下向き矢印キー(DOWN)の場合
                s = true;
                break;
        }
    }

    public void keyReleased() { //キーを離したときの処理
        switch (keyCode) {//keyCodeの値で分岐
            case UP:    //上向き矢印キー(UP)の場合
                w = false;  //falseにする
                // Clearing push here is what enables the second jump.
                push = 0; //ジャンプ
                break;
            case LEFT:    //左向き矢印キー(LEFT)の場合
                a = false;
                break;
            case RIGHT:    //右向き矢印キー(RIGHT)の場合
                d = false;
                break;
            case DOWN:    //下向き矢印キー(DOWN)の場合
                s = false;
                break;
        }
    }

    public void toge() {
        for (int to = 0; to < Tkazu; to++) {
            // The 25x25 spike box must overlap the player box on both axes.
            if (Py + 25 > Ty[to] && Py < Ty[to] + 25 && Px > Tx[to] - haba && Px < Tx[to] + 25) {
                dead = 1;
            }
            image(Toge, DTx[to] - zure(), Ty[to], 25, 25);
        }
    }

    public void turitenzyo() {
        fill(150);
        for (int tt = 0; tt < TTkazu; tt++) {
            // Triggers only when Px is strictly inside the span shrunk by 25 on each side: 175 to
            // 275 for ceiling 0.
            if (Px > TTx[tt] + 25 && Px < TTx[tt] + TTwide[tt] - 25)
                TTfoll[tt] = 1;
            if (TTfoll[tt] == 1) {
                TTy[tt] += TTspeed[tt];
                if (TTy[tt] >= TTendY[tt])
                    TTy[tt] = TTendY[tt];
            }
            fill(150);
            rect(TTx[tt] - zure(), TTy[tt], TTwide[tt], 25);
            // One downward tooth per full 25 pixels of width, reaching down to 50 below the
            // block's top edge.
            int count = TTwide[tt] / 25;
            fill(255);
            for (int k = 0; k < count; k++) {
                triangle(TTx[tt] + k * 25 - zure(), TTy[tt] + 25, TTx[tt] + (k + 1) * 25 - zure(), TTy[tt] + 25, TTx[tt] + k * 25 + 13 - zure(), TTy[tt] + 50);
            }
            noFill();
            // The top of a ceiling block works as a floor, with the same landing rule as asiba().
            if (Px + haba > TTx[tt] && Px < TTx[tt] + TTwide[tt] && Py + 25 <= TTy[tt] && Py + 25 - jumpp >= TTy[tt]) {
                Py = TTy[tt] - 25;
                jumpp = 0;
                jumpc = 0;
            }
            if (Py + 24 > TTy[tt] && Py < TTy[tt] + 25 && Px > TTx[tt] - haba && Px < TTx[tt] + TTwide[tt]) {
                if (Px < TTx[tt] + TTwide[tt] / 2)
                    Px = TTx[tt] - haba - 4;
                if (Px > TTx[tt] + TTwide[tt] / 2)
                    Px = TTx[tt] + TTwide[tt] + 4;
            }
            // Death when the player's top edge is inside the block-plus-teeth band; this test runs
            // after the side push.
            if (Py > TTy[tt] && Py < TTy[tt] + 50 && Px > TTx[tt] - haba && Px < TTx[tt] + TTwide[tt]) {
                dead = 1;
            }
            noFill();

        }
    }

    public void monster() {
        for (int m = 0; m < Mkazu; m++) {
            // Unlike bomb(), the whole player width must lie inside the trigger, so hazard 0's
            // 25-wide trigger needs Px between 1050 and 1063.
            if (Px >= MHx[m] && Px + haba <= MHx[m] + MHwide[m] && Py + 5 >= MHy[m] &&
                    Py <= MHy[m] + MHheight[m]) {
                Mmove[m] = 1;
            }
            if (Mmove[m] == 1) {
                Mx[m] += Mxspeed[m];
                My[m] += Myspeed[m];
            }
            // Each hazard's hit box is 25x25.
            if (Py < My[m] + 25 && Py + 25 > My[m] && Px + haba > Mx[m] && Px < Mx[m] + 25) {
                dead = 1;
            }
            image(Mhandle, Mx[m] - zure(), My[m], 25, 25);
        }
    }

    /**
     * Moves the waterfall sprites down 8 per frame, sending each one back to 0 once it has reached
     * 400; no collision is checked here.
     */
    public void taki() {
        for (int t = 0; t < 33; t++) {
            if (MTy[t] >= 400)
                MTy[t] = 0;
            MTy[t] += 8;
            image(Mhandle, 1200, MTy[t], 25, 25);
        }
    }

    /**
     * Applies asiba()'s landing, head and side rules to the blocks in Kx..Kheight, but draws a
     * block only on a frame where the player has just been marked as falling.
     */
    public void koumei() {
        int i = 0;

        for (int k = 0; k < Kkazu; k++) {
            if (Px + haba > Kx[k] && Px < Kx[k] + Kwide[k]) {
                if ((Py + 25) <= Ky[k] && (Py + 25 - jumpp) >= Ky[k]) {
                    Py = Ky[k] - 25;
                    jumpp = 0;
                    jumpc = 0;
                } else if (Py == Ky[k] - 25) {
                } else {
                    i++;
                }
                if (Py > Ky[k] + Kheight[k] && Py - jumpp <= Ky[k] + Kheight[k]) {
                    Py = Ky[k] + Kheight[k] + 1;
                }
            } else {
                i++;
            }
            // Unlike asiba(), this head bump sets jumpp to 0, so the fall starts on the next
            // jump() call.
            if (Px + haba > Kx[k] && Px < Kx[k] + Kwide[k] && Py >= Ky[k] + Kheight[k] && Py - jumpp < Ky[k] + Kheight[k]) {
                Py = Ky[k] + Kheight[k];
                jumpp = 0;
            }
            if (Py + 24 > Ky[k] && Py < Ky[k] + Kheight[k] && Px > Kx[k] - haba && Px < Kx[k] + Kwide[k]) {
                if (Px < Kx[k] + Kwide[k] / 2)
                    Px = Kx[k] - haba - 4;
                if (Px > Kx[k] + Kwide[k] / 2)
                    Px = Kx[k] + Kwide[k] + 4;
            }

            if (i == Kkazu && jumpc == 0) {
                jumpc = 1;
                fill(150);
                rect(Kx[k] - zure(), Ky[k], Kwide[k], Kheight[k]);
                noFill();
            }
        }

    }

    public void bomb() {
        for (int b = 0; b < Bkazu; b++) {
            // Any overlap with the trigger counts, unlike monster()'s full-containment test.
            if (Px + haba >= BHx[b] && Px <= BHx[b] + BHwide[b] && Py + 5 >= BHy[b] &&
                    Py <= BHy[b] + BHheight[b]) {
                if (Bmove[b] == 0)
                    Bmove[b] = 1;
            }

            if (Bmove[b] == 1) {
                Bx[b] += Bxspeed[b];
                By[b] += Byspeed[b];
                // For bomb 0, one frame moves it from (3100,200) to (3096,190) and changes its
                // vertical speed from -10 to -9.8.
                Byspeed[b] += 0.2f;
            }
            // Kills while the player's top edge is strictly inside the flying bomb's 75-pixel box.
            if (Py < By[b] + 75 && Py > By[b] && Px + haba > Bx[b] && Px < Bx[b] + 75 && Bmove[b] == 1)
                dead = 1;
            // Bursts when the bomb's x and its y plus 50 fall inside the burst zone.
            if (Bx[b] > BBx[b] && Bx[b] < BBx[b] + BBHwide[b] && By[b] + 50 > BBy[b] && By[b] + 50 < BBy[b] + BBHheight[0] && Bmove[b] == 1) {
                Bmove[b] = 2;
                for (int i2 = 0; i2 < Bhahen[b]; i2++) {
                    // All fragments start at the same point, 25 in from the bomb's corner, and
                    // spread by their own speeds.
                    BBHx[b][i2] = Bx[b] + 25;
                    BBHy[b][i2] = By[b] + 25;
                }
            }
            if (Bmove[b] == 2) {

                for (int i2 = 0; i2 < Bhahen[b]; i2++) {
                    BBHx[b][i2] += BHxspeed[b][i2];
                    BBHy[b][i2] += BHyspeed[b][i2];
                    // Fragments fall under a gravity of 1 per frame and nothing stops them.
                    BHyspeed[b][i2] += 1;
                    if (Py < BBHy[b][i2] + 25 && Py + 25 > BBHy[b][i2] && Px + haba > BBHx[b][i2] && Px < BBHx[b][i2] + 25 && Bmove[b] == 2)
                        dead = 1;
                }
            }
            if (Bmove[b] == 1)
                image(Mhandle, Bx[b] - zure(), By[b], 75, 75);
            else if (Bmove[b] == 2) {
                for (int i2 = 0; i2 < Bhahen[b]; i2++) {
                    image(Mhandle, BBHx[b][i2] - zure(), BBHy[b][i2], 25, 25);
                }
            }

        }
    }

    int Gred = 0;

    public void gameover() {
        // draw() resets Gred to 0 on every living frame, so this records the time of the first
        // game-over frame only.
        if (Gred == 0)
            Dtime1 = hour() * 3600 + minute() * 60 + second();
        // Red and alpha rise together by 2 per frame, and since the canvas is not cleared here,
        // the overlays stack.
        fill(Gred, 0, 0, Gred); //赤いフェード
        rect(0, 0, 600, 400);
        noFill();
        Gred += 2;
        fill(0);
        textSize(80);
        text("GAME OVER", 70, 200);
        textSize(30);
        text("PRESS KEY TO TRY AGAIN", 150, 300);
        noFill();
        // A retry is accepted only after 100 frames, when Gred reaches 200. Dtime adds up the
        // seconds spent on every death's screen.
        if (keyPressed == true && Gred >= 200) {
            dead = 0;
            // live() rebuilds the level and respawns at the checkpoint that harf records.
            live();
            diecount++;
            Dtime += hour() * 3600 + minute() * 60 + second() - Dtime1;
        }
    }

    /**
     * Returns the camera offset that every draw call subtracts, and as a side effect moves harf
     * forward.
     */
    public int zure() {
        int c;
        // Keeps the player at screen x 300 once past it: Px 1000 gives 700.
        if (Px > 300) {
            c = Px - 300;
        } else {
            c = 0;
        }
        // The checkpoint is taken on the first offset query made at or past x 1600.
        if (Px >= 1600 && harf == 0) {
            harf = 1;
        }
        // From x 4300, or any later stage, the camera locks at 4000, showing world x 4000 to 4600.
        if (Px >= 4300 || harf >= 2) {
            c = 4000;
            // Stages 3 and 4 are kept, so the fight and the ending are not sent back to the
            // entrance.
            if (harf != 3 && harf != 4) {
                harf = 2;
            }
        }
        return c;
    }

    /**
     * Drives the boss's slide-in at y = -200 + bosscome/2, from -250 at -100 down to 10 at 420.
     */
    int bosscome = -100;

    public void boss() {
        // Phase counter for quake(), advanced on every frame.
        sinpuku++;
        if (harf == 2) {
            // Only true on the first entrance frame, because the increment below moves the counter
            // off -100.
            if (bosscome == -100) {
                stop();
                toujou.play();
            }
            // Keeps the player right of wall 35, which spans x 4000 to 4025.
            if (Px < 4025)
                Px = 4025;
            fill(150);
            // Platform 35 stops at y 300; this screen-space rectangle covers its gap down to the
            // floor while the camera sits at 4000.
            rect(0, 300, 25, 75);       //地面設定のつづき
            noFill();
            bosscome++;
            if (bosscome >= 420) {
                harf = 3;
                stop();
                boss.loop();
            }
            // Rebuilt every entrance frame: 0 to 22 wait at (300,105), and 23 to 29 at (275,150)
            // with countdowns 180, 195, ..., 270.
            for (int i = 0; i < 30; i++) {
                tama_i[i] = 180 + (i - 23) * 15;
                tamax[i] = 275;
                tamay[i] = 150;
                tamaSx[i] = 0;
                tamaSy[i] = 1;
                if (i < 23) {
                    tamax[i] = 300;
                    tamay[i] = 105;
                }
            }
            // kaiten 20 makes the first fight frame compute ring directions.
            kaiten = 20;
            danmaku = 1;
            time = 0;
            //ボス出現
            image(kazari, 175, -200 + bosscome / 2, 250, 200);
        }

        if (harf == 3) {
            if (Px < 4025)
                Px = 4025;
            fill(150);
            rect(0, 300, 25, 75);       //地面設定のつづき
            noFill();
            image(kazari, 175, -200 + bosscome / 2, 250, 200);//ボス

            // Frame counter for the current phase, also drawn on screen.
            time++;
            fill(0);
            text(time, 500, 300);
            noFill();
            //弾種目処理
            if (danmaku == 1) {
                //弾の出現処理
                if (kaiten == 20) {                 //角度計算
                    // 23 bullets in four rings of six, with index i*6+j; the break at 23 leaves
                    // ring 3 with five.
                    for (int i = 0; i < 4; i++) {
                        for (int j = 0; j < 6; j++) {
                            if (i * 6 + j == 23) break;
                            tama_i[i * 6 + j] = j;
                            // Direction angle j/3·π − i²; speed (i+2)/1.5, so 1.33 for ring 0 and
                            // 3.33 for ring 3.
                            tamaSx[i * 6 + j] = cos((tama_i[i * 6 + j] / 3f) * 3.1415f - i * i) * (i + 2) / 1.5f;
                            tamaSy[i * 6 + j] = sin((tama_i[i * 6 + j] / 3f) * 3.1415f - i * i) * (i + 2) / 1.5f;
                        }
                    }
                }                        //角度計算終わり
                // kaiten drops 0.2 a frame, so the spread lasts 100 frames; ring 0 travels about
                // 133 pixels against the 140 radius it then orbits at.
                if (kaiten > 0) {                //広がる
                    kaiten -= 0.2f;
                    for (int i = 0; i < 4; i++) {
                        for (int j = 0; j < 6; j++) {
                            if (i * 6 + j == 23) break;
                            tamax[i * 6 + j] += tamaSx[i * 6 + j];
                            tamay[i * 6 + j] += tamaSy[i * 6 + j];
                            image(Mhandle, tamax[i * 6 + j], tamay[i * 6 + j], 25, 25);
                        }
                    }
                } else {                         //回転
                    // The orbit angle follows kaiten; one full turn needs a change of 6, which
                    // takes 300 frames at 0.02.
                    kaiten -= 0.02f;
                    for (int i = 0; i < 4; i++) {
                        for (int j = 0; j < 6; j++) {
                            if (i * 6 + j == 23) break;
                            // Orbit centre (300,105), radius (i+2)*70: 140, 210, 280 and 350.
                            tamax[i * 6 + j] = 300 + cos((j + kaiten) / 3f * 3.1415f - i * i) * (i + 2) * 70;
                            tamay[i * 6 + j] = 105 + sin((j + kaiten) / 3f * 3.1415f - i * i) * (i + 2) * 70;
                            image(Mhandle, tamax[i * 6 + j], tamay[i * 6 + j], 25, 25);
                        }
                    }
                }
                //自機狙いの弾
                for (int i = 23; i < 30; i++) {
                    // Aimed bullets appear once their countdown drops below 30, about 151 frames
                    // into the fight for bullet 23.
                    tama_i[i] -= 1;
                    if (tama_i[i] < 30) {
                        image(Mhandle, tamax[i], tamay[i], 50, 50);
                        //おれの方向に飛んでけ！
                        if (tama_i[i] <= 0 && tama_i[i] > -10) {
                            // For the first ten frames after the count reaches 0, the velocity is
                            // re-aimed at speed 4 at the player's middle in screen coordinates.
                            tamaSx[i] = ((Px - zure() + 6 - tamax[i]) - 12.5f) / sqrt((Px - zure() + 6 - tamax[i] - 12.5f) * (Px - zure() + 6 - tamax[i] - 12.5f) + (Py - tamay[i]) * (Py - tamay[i])) * 4;
                            tamaSy[i] = (Py - tamay[i]) / sqrt((Px - zure() + 6 - tamax[i] - 12.5f) * (Px - zure() + 6 - tamax[i] - 12.5f) + (Py - tamay[i]) * (Py - tamay[i])) * 4;
                        } else if (tama_i[i] < -180) {
                            // After flying past -180 the bullet returns to its spawn point with a
                            // fresh count of 120.
                            tama_i[i] = 120;
                            tamax[i] = 275;
                            tamay[i] = 150;
                            tamaSx[i] = 0;
                            tamaSy[i] = 1;
                        }
                        tamax[i] += tamaSx[i];
                        tamay[i] += tamaSy[i];
                    }
                }
                //あたり判定
                for (int i = 0; i < 30; i++)
                    if (sqrt((Px - zure() + 6 - tamax[i] - 12.5f) * (Px - zure() + 6 - tamax[i] - 12.5f) + (Py - tamay[i]) * (Py - tamay[i])) < 12) {
                        dead = 1;
                    }
                // Moving to phase 2 at frame 1830: each of 23 bullets gets a velocity equal to
                // (target − (275,150))/60 and then starts at (275,150).
                if (time == 1830) {
                    danmaku = 2;
                    time = 0;
                    for (int i = 0; i < 2; i++) {
                        for (int j = 0; j < 4; j++) {
                            int k = i * 4 + j;
                            // The targets are a 2x4 grid at x 250 and 290, a column at x 270, and
                            // two diagonals meeting at the bottom.
                            tamax[k] = 250 + 40 * i;
                            tamay[k] = 150 + 30 * j;
                            tamaSx[k] = (tamax[k] - 275) / 60f;
                            tamaSy[k] = (tamay[k] - 150) / 60f;
                        }
                    }
                    for (int i = 8; i < 15; i++) {
                        tamax[i] = 270;
                        tamay[i] = 110 + 30 * (i - 8);
                        tamaSx[i] = (tamax[i] - 275) / 60f;
                        tamaSy[i] = (tamay[i] - 150) / 60f;
                    }
                    for (int i = 15; i < 19; i++) {
                        tamax[i] = 180 + 20 * (i - 15);
                        tamay[i] = 200 + 20 * (i - 15);
                        tamaSx[i] = (tamax[i] - 275) / 60f;
                        tamaSy[i] = (tamay[i] - 150) / 60f;
                    }
                    for (int i = 19; i < 23; i++) {
                        tamax[i] = 360 - 20 * (i - 19);
                        tamay[i] = 200 + 20 * (i - 19);
                        tamaSx[i] = (tamax[i] - 275) / 60f;
                        tamaSy[i] = (tamay[i] - 150) / 60f;
                    }
                    for (int i = 0; i < 23; i++) {
                        tamax[i] = 275;
                        tamay[i] = 150;
                    }
                }
            }

            if (danmaku == 2) {
                // The screen shakes sideways during steps 90 to 119 of each 180-frame cycle.
                if (time % 180 >= 90 && time % 180 < 120)
                    quake(2, 0);
                for (int i = 0; i < 23; i++) {
                    // Steps 0 to 59 move out along the velocity plus an extra 0.5 downward per
                    // frame.
                    if (time % 180 < 60)
                        tamay[i] += 0.5f;
                    else if (time % 180 < 80) {
                        // Steps 60 to 79 stop and rise 40 pixels; steps 80 to 89 then drop 80.
                        tamaSx[i] = 0;
                        tamaSy[i] = 0;
                        tamay[i] -= 2;
                    } else if (time % 180 < 90)
                        tamay[i] += 8;
                    else if (time % 180 == 90) {
                        // At step 90 each bullet gets a random upward kick.
                        tamaSx[i] = random(-5, 5);
                        tamaSy[i] = random(-16, -6);
                    } else {
                        // After the kick, gravity is 0.3 and x bounces at 25 and 550.
                        tamaSy[i] += 0.3f;
                        if (tamax[i] <= 25 || tamax[i] >= 550)
                            tamaSx[i] = tamaSx[i] * -1;
                    }
                    tamax[i] += tamaSx[i];
                    tamay[i] += tamaSy[i];
                }
                // Layouts reset every 200 frames while the motion cycle is 180, so the reset at
                // time 200 falls at step 20.
                if (time % 200 == 0) {
                    for (int i = 0; i < 2; i++) {
                        for (int j = 0; j < 4; j++) {
                            int k = i * 4 + j;
                            tamax[k] = 250 + 40 * i;
                            tamay[k] = 150 + 30 * j;
                            tamaSx[k] = (tamax[k] - 275) / 60f;
                            tamaSy[k] = (tamay[k] - 150) / 60f;
                        }
                    }
                    for (int i = 8; i < 15; i++) {
                        tamax[i] = 270;
                        tamay[i] = 110 + 30 * (i - 8);
                        tamaSx[i] = (tamax[i] - 275) / 60f;
                        tamaSy[i] = (tamay[i] - 150) / 60f;
                    }
                    for (int i = 15; i < 19; i++) {
                        tamax[i] = 180 + 20 * (i - 15);
                        tamay[i] = 200 + 20 * (i - 15);
                        tamaSx[i] = (tamax[i] - 275) / 60f;
                        tamaSy[i] = (tamay[i] - 150) / 60f;
                    }
                    for (int i = 19; i < 23; i++) {
                        tamax[i] = 360 - 20 * (i - 19);
                        tamay[i] = 200 + 20 * (i - 19);
                        tamaSx[i] = (tamax[i] - 275) / 60f;
                        tamaSy[i] = (tamay[i] - 150) / 60f;
                    }
                    for (int i = 0; i < 23; i++) {
                        tamax[i] = 275;
                        tamay[i] = 150;
                    }
                }
                for (int i = 0; i < 23; i++) {
                    image(Mhandle, tamax[i], tamay[i], 25, 25);
                    if (sqrt((Px - zure() + 6 - tamax[i] - 12.5f) * (Px - zure() + 6 - tamax[i] - 12.5f) + (Py - tamay[i]) * (Py - tamay[i])) < 12) {
                        dead = 1;
                    }
                }
                // Phase 3 starts at frame 1200, with three arcs of 14, 14 and 15 bullets.
                if (time == 200 * 6) {
                    danmaku = 3;
                    time = 0;
                    for (int i = 0; i < 50; i++)
                        hibana_i[i] = 0;
                    for (int i = 0; i < 14; i++) {
                        tama_i[i] = i;
                        tamax[i] = 75 + i * 25;
                        // Integer division here: i=0 gives 9/(-5) = -1, so y 204; i=13 gives y
                        // 185.
                        tamay[i] = 205 + (i - 3) * (i - 3) / (-5);
                    }
                    for (int i = 14; i < 28; i++) {
                        tama_i[i] = i - 14;
                        tamax[i] = 65 + tama_i[i] * 25;
                        tamay[i] = 175 + (tama_i[i] - 6) * (tama_i[i] - 6) / (-6);
                    }
                    for (int i = 28; i < 43; i++) {
                        tama_i[i] = i - 28;
                        tamax[i] = 60 + tama_i[i] * 25;
                        tamay[i] = 150 + (tama_i[i] - 9) * (tama_i[i] - 9) / (-8);
                    }
                    //(500,150)を中心とした半径と角度を求める
                    for (int i = 0; i < 43; i++) {
                        // The velocity reaches the arc point in 60 frames from (275,150).
                        tamaSx[i] = (tamax[i] - 275) / 60f;
                        tamaSy[i] = (tamay[i] - 150) / 60f;
                        r[i] = (tamax[i] - 500) * (tamax[i] - 500) + (tamay[i] - 150) * (tamay[i] - 150);
                        r[i] = sqrt(r[i]);
                        // For a point left of x 500 this angle reproduces it: cos(π−asin(s))·r =
                        // −√(r²−dy²). The arc points reach at most x 410.
                        tama_i[i] = 3.1415925f - asin((tamay[i] - 150) / r[i]);
                        tamax[i] = 275;
                        tamay[i] = 150;
                    }
                }
            }
            if (danmaku == 3) {
                // Sparks come from bullet 23's x at the floor between frames 116 and 239; at other
                // times hibana() only moves the existing sparks.
                if (time > 115 && time < 240)
                    hibana(tamax[23], 375, 1);
                else
                    hibana(0, 0, 0);
                if (time > 96 && time < 115)
                    quake(4, 1);
                if (time > 220 && time < 240)
                    quake(6, 0);
                // Frames 0 to 59 fly out; afterwards the angle rises 0.01, then falls 0.15 and
                // then 0.008 per frame, and between 240 and 350 it stays fixed.
                for (int i = 0; i < 43; i++) {
                    if (time < 60) {
                        tamax[i] += tamaSx[i];
                        tamay[i] += tamaSy[i];
                    } else {
                        if (time < 90)
                            tama_i[i] += 0.01f;
                        else if (time < 96)
                            tama_i[i] -= 0.15f;
                        else if (time < 240) {
                            tama_i[i] -= 0.008f;
                            // An angle above 100000000 marks a bullet as ballistic; bullets that
                            // fall off the bottom before frame 220 bounce back up from 375.
                            if (tamay[i] > 400 && tama_i[i] < 100000000 && time < 220) {//画面下に落ちた弾を跳ね上げる
                                tama_i[i] = 200000000;
                                tamay[i] = 375;
                                tamaSx[i] = random(-5, 1);
                                tamaSy[i] = random(-20, -10);
                            }
                        } else if (time > 350) {
                            // After frame 350 every bullet is released to fall left under a
                            // gravity of 0.5.
                            tama_i[i] = 200000000;//降らせる
                            tamaSx[i] = random(-5, -2);
                            tamaSy[i] = random(-4, -1);
                        }
                        if (tama_i[i] < 100000000) {
                            tamax[i] = 500 + cos(tama_i[i]) * r[i];
                            tamay[i] = 150 + sin(tama_i[i]) * r[i];
                        } else {
                            tamax[i] += tamaSx[i];
                            tamay[i] += tamaSy[i];
                            tamaSy[i] += 0.5f;
                        }
                    }
                    if (sqrt((Px - zure() + 6 - tamax[i]) * (Px - zure() + 6 - tamax[i]) + (Py - tamay[i]) * (Py - tamay[i])) < 12)//当たり判定
                        dead = 1;
                    image(Mhandle, tamax[i] - 12.5f, tamay[i] - 12.5f, 25, 25);
                }
                // Frame 400 starts the ending: 49 bullets are placed off-centre and aimed at
                // (275,150), arriving in 60 to 80 frames.
                if (time == 400) {
                    harf = 4;
                    for (int i = 0; i < 49; i++) {
                        tama_i[i] = random(1);
                        if (tama_i[i] == 0)
                            tama_i[i] = -1;
                        tamax[i] = random(-350, 350);
                        // random(1) lies in [0,1), so y is the root scaled by that factor; the
                        // root is 250 at x ±350 and about 430 at 0.
                        tamay[i] = sqrt(185000 - tamax[i] * tamax[i]) * tama_i[i];
                        tamax[i] += 300;
                        tama_i[i] = random(60, 80);
                        tamaSx[i] = (275 - tamax[i]) / tama_i[i];
                        tamaSy[i] = (150 - tamay[i]) / tama_i[i];
                        // -2 marks a bullet that is flying inward.
                        tama_i[i] = -2;

                    }
                    //音楽ストップさせる
                    time = 0;
                    stop();
                }
            }
        }
        if (harf == 4) {
            time++;

            // Both axes shake; quake() changes yure on each call, so two calls per frame move it
            // twice.
            if (time < 140) {
                quake(1, 0);
                quake(1, 1);
            } else if (time < 160) {
                quake(3, 0);
                quake(3, 1);
            }

            // Only the first 47 slots are processed.
            for (int i = 0; i < 47; i++) {
                if (tama_i[i] == -2) {
                    tamax[i] += tamaSx[i];
                    tamay[i] += tamaSy[i];
                }
                // On reaching the centre a bullet gets a random velocity and a count of 81,
                // waiting 80 frames hidden.
                if (sqrt((275 - tamax[i]) * (275 - tamax[i]) + (150 - tamay[i]) * (150 - tamay[i])) < 20 && tama_i[i] == -2) {
                    tama_i[i] = 81;
                    tamaSx[i] = random(-7, 7);
                    tamaSy[i] = random(-10, 5);
                }
                if (tama_i[i] > 1)
                    tama_i[i] -= 1;
                // Count 1 means exploding outward under gravity 0.02 and able to kill.
                if (tama_i[i] == 1) {
                    tamax[i] += tamaSx[i];
                    tamay[i] += tamaSy[i];
                    tamaSy[i] += 0.02f;

                    if (sqrt((Px - zure() + 6 - tamax[i]) * (Px - zure() + 6 - tamax[i]) + (Py - tamay[i]) * (Py - tamay[i])) < 12)//当たり判定
                    {
                        dead = 1;
                    }
                }

                if (tama_i[i] == 1 || tama_i[i] == -2)
                    image(Mhandle, tamax[i] - 12.5f, tamay[i] - 12.5f, 25, 25);
            }
            if (time == 999) {
                Gtime = hour() * 3600 + minute() * 60 + second();
                // At frame 999 the clear time is replaced by elapsed wall-clock seconds minus the
                // seconds spent on game-over screens.
                Ctime = Gtime - Stime - Dtime;
            }
            // dead is forced to 0 so draw() stays in the living branch and the end screen keeps
            // showing.
            if (time > 1000) {
                dead = 0;
                image(end, 0, 0);
                text("your clear time :" + Ctime + "  seconds", 50, 370);
                return;
            }
        }

    }

    //画面を揺らす（houkou 0:横 1:縦）
    public void quake(int kido, int houkou) {
        // yure rises by kido for 5 frames and falls for 5 out of every 10.
        if (sinpuku % 10 < 5)
            yure += kido;
        else
            yure -= kido;
        // translate shifts only what is drawn later in the same frame, since Processing resets the
        // transform at the start of each draw().
        if (houkou == 0)
            translate(yure, 0);
        else
            translate(0, yure);
    }

    public void hibana(float x, float y, int a) {
        // Spawns at most one spark every 5 frames, into the first free slot.
        if (time % 5 == 0 && a == 1)
            for (int i = 0; i < 50; i++) {
                if (hibana_i[i] == 0) {
                    hibanax[i] = x;
                    hibanay[i] = y;
                    hibanaSx[i] = random(-4, -2);
                    hibanaSy[i] = random(-4, -2);
                    hibana_i[i] = 1;
                    break;
                }
            }
        // All 50 slots move every call, even free ones; only active ones are drawn and can kill,
        // within 4 pixels.
        for (int f = 0; f < 50; f++) {
            hibanax[f] += hibanaSx[f];
            hibanay[f] += hibanaSy[f];
            hibanaSy[f] += 0.05f;
            if (hibanay[f] > 400) {
                hibana_i[f] = 0;
            }
            if (hibana_i[f] == 1) {
                image(hibana, hibanax[f] - 4, hibanay[f] - 4, 8, 8);
                if (sqrt((Px - zure() + 6 - hibanax[f] - 4) * (Px - zure() + 6 - hibanax[f] - 4) + (Py + 12.5f - hibanay[f] + 4) * (Py + 12.5f - hibanay[f] + 4)) < 4)
                    dead = 1;
            }
        }
    }

    public void draw() {

        // Frame counter; it is overwritten by the wall-clock result in boss() at ending frame 999.
        if (harf != 4)
            Ctime += 1;
        if (dead == 0) {
            gazousyori();
            fill(195);
            // Backdrop of scenery, a grey block from world x 1500 to 2100 and an image, drawn
            // before any gameplay.
            image(kazari, 1550 - zure(), 30, 250, 200);
            rect(1500 - zure(), 170, 600, 300);
            fill(0);
            rect(1500 - zure(), 167, 600, 4);
            image(te, 1800 - zure(), 100, 200, 200);
            noFill();
            //自分の位置と背景の位置を指定する

            idou();
            //プレイヤーを動かす
            toge();
            // Hazard hits are checked after horizontal movement but before platform collision and
            // jumping, so they use this frame's x and last frame's y.
            monster();
            asiba();
            turitenzyo();
            //以上マップと障害物を設置
            jump();
            //プレイヤーのジャンプ
            taki();
            // boss() runs last, so its shake translation affects only the player and text drawn
            // after it.
            bomb();
            boss();
            //落っこちたら
            if (Py >= 400) {
                // Falling below the canvas kills.
                dead = 1;
            }
            // Landing exactly on 1600 also sets the checkpoint, besides zure()'s test for 1600 or
            // more.
            if (Px == 1600)
                harf = 1;

            fill(0); //ここからプレイヤー描画
            image(chara, Px - zure(), Py, haba, 25);
            fill(255, 0, 0);
            text(diecount + "dead", 530, 375);//ゲーム内テキスト（しんだカウント）
            noFill();
            // Resets the fade so the next death starts from transparent.
            Gred = 0;
            // Restores the text size after gameover() used 80 and 30.
            textSize(16);
        }
        //ゲームオーバー（赤くフェードアウト）
        else {
            // The dead branch redraws the backdrop without clearing the canvas, so the red
            // overlays accumulate.
            fill(195);
            image(kazari, 1600 - zure(), 30, 250, 200);
            rect(1500 - zure() - 1, 170, 600, 300);
            fill(0);
            rect(1500 - zure(), 167, 600, 4);
            image(te, 1800 - zure(), 100, 200, 200);
            noFill();
            // Hazards and platforms keep updating behind the game-over screen.
            monster();
            asiba();

            gameover();
        }

    }

    public static void main(String[] args) {
        // Starts the sketch by class name, with a window background colour option.
        PApplet.main(new String[]{"--bgcolor=#F0F0F0", "game"});
    }
}
