/*
 * Drives the game sketch under JUnit without its runner: start() gives it a 600x400 Java2D surface
 * and calls setup(), and frames() runs draw() between beginDraw() and endDraw(). Tests set Px and
 * Py directly, press or release keys, step frames, and then check the sketch's public fields, its
 * Minim sounds and pixels read back from g. dieAndRetry ties game-over waits to the wall clock and
 * sleeps, so tests that use it take real time. After each test, closeSound stops minim.
 */
import static org.junit.Assert.*;
import static processing.core.PConstants.LEFT;
import static processing.core.PConstants.RIGHT;
import static processing.core.PConstants.UP;

import org.junit.After;
import org.junit.Test;

import processing.core.PGraphicsJava2D;

/**
 * Runs the sketch as Processing does: setup() once, then draw() frame by frame on a 600x400
 * surface, with keys given through keyPressed()/keyReleased().
 */
public class GameTest {
    game sketch;

    void start() {
        sketch = new game();
        // The surface gets the sketch as parent and is stored in g before setup(), so drawing in
        // setup() and in every frame lands on this off-screen surface.
        PGraphicsJava2D surface = new PGraphicsJava2D();
        surface.setParent(sketch);
        surface.setSize(600, 400);
        sketch.g = surface;
        sketch.setup();
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Bracketing each draw() this way finishes every frame, so g.get() reads what that
            // frame drew.
            sketch.g.beginDraw();
            sketch.draw();
            sketch.g.endDraw();
        }
    }

    void press(int code) {
        // keyCode is set before the handler is called; the keyPressed boolean is left unchanged,
        // so tests that need it assign it themselves.
        sketch.keyCode = code;
        sketch.keyPressed();
    }

    void release(int code) {
        sketch.keyCode = code;
        sketch.keyReleased();
    }

    void place(int x, float y) {
        // Movement is skipped, and the next frame starts from these values.
        sketch.Px = x;
        sketch.Py = y;
    }

    /** Plays up to max frames and says whether the player died in them. */
    boolean diesWithin(int max) {
        // The loop stops on the frame that sets dead, so the sketch is left in its death frame;
        // with max 0 no frame runs and the current dead is reported.
        for (int i = 0; i < max && sketch.dead == 0; i++)
            frames(1);
        return sketch.dead == 1;
    }

    /** Plays n frames and gives the highest point (least y) the player reached. */
    float topWithin(int n) {
        // Starting from the current Py means a player who never rises gets the start value back;
        // smaller is higher, so a jump from 350 that rises 120 yields 230.
        float top = sketch.Py;
        for (int i = 0; i < n; i++) {
            frames(1);
            top = Math.min(top, sketch.Py);
        }
        return top;
    }

    /**
     * Dies, stays on the GAME OVER screen until it takes a key (and, with seconds 1, one whole
     * second of the clock), and retries.
     */
    void dieAndRetry(int seconds) throws InterruptedException {
        // Placing the player at y 400 makes the next frame set dead, as the game-over test also
        // shows.
        place(sketch.Px, 400);
        frames(1);
        // With seconds above zero, this polls in 10 ms steps until the clock's millisecond part is
        // at most 200; at 450 it waits about 550 to 750 ms.
        while (seconds > 0 && System.currentTimeMillis() % 1000 > 200)
            Thread.sleep(10);
        long shown = System.currentTimeMillis();
        frames(100);
        // The 100 frames already took part of the wait, so only the rest of seconds*1000 ms is
        // slept; with seconds 0 the negative remainder becomes 0.
        Thread.sleep(Math.max(0, shown + 1000L * seconds - System.currentTimeMillis()));
        // Held for one frame only, after the death frame and 100 more, which is the first frame
        // the game-over test shows taking a key.
        sketch.keyPressed = true;
        frames(1);
        sketch.keyPressed = false;
        assertEquals(0, sketch.dead);
    }

    @After
    public void closeSound() {
        // Guards against a start() that failed before sketch or minim was set.
        if (sketch != null && sketch.minim != null)
            sketch.minim.stop();
    }

    @Test
    public void startLoadsStagePlaysMusicAndPlayerLandsOnFloor() {
        start();
        assertNotNull(sketch.chara);
        assertNotNull(sketch.end);
        assertTrue(sketch.bgm.length() >= 99200);
        assertTrue(sketch.boss.length() >= 95000);
        assertNotNull(sketch.toujou);
        assertTrue(sketch.bgm.isPlaying());
        assertEquals(0, sketch.Px);
        assertEquals(300, sketch.Py, 0);
        // Thirty frames are enough for the fall from y 300 to the floor at 350.
        frames(30);
        assertEquals(350, sketch.Py, 0);
        assertEquals(0, sketch.dead);
    }

    @Test
    public void arrowKeysRunAndViewScrollsPastX300() {
        start();
        frames(30);
        press(RIGHT);
        frames(10);
        // Ten frames from x 0 reach 40, so running moves 4 per frame; five frames left then bring
        // it back to 20.
        assertEquals(40, sketch.Px);
        release(RIGHT);
        press(LEFT);
        frames(5);
        assertEquals(20, sketch.Px);
        assertEquals(0, sketch.zure());
        place(1000, 300);
        // zure() is 0 at x 20 and 700 at x 1000, that is x less 300 once past 300.
        assertEquals(700, sketch.zure());
    }

    @Test
    public void jumpRises120AndOnlyReleasedUpGivesDoubleJump() {
        start();
        place(100, 350);
        frames(1);
        // Held down, up gives no double jump.
        press(UP);
        assertEquals(230, topWithin(20), 0);
        release(UP);
        frames(1);
        press(UP);
        frames(1);
        // Pressing up again while airborne, after a release, sets jumpc to 2 and jumpp to 10.
        assertEquals(2, sketch.jumpc);
        assertEquals(10, sketch.jumpp, 0);
        release(UP);
        frames(60);
        assertEquals(350, sketch.Py, 0);
        assertEquals(0, sketch.jumpc);
    }

    @Test
    public void blocksStopHeadAndSidesAndLedgeStartsFatalFall() {
        start();
        frames(30);
        // Block 8 hangs over the start, its bottom at y 300.
        press(UP);
        assertEquals(300, topWithin(20), 0);
        release(UP);
        frames(30);
        assertEquals(350, sketch.Py, 0);
        // Walking right into the first step at x 2000.
        place(1976, 350);
        press(RIGHT);
        // Every frame is checked, so Px must stay at or below 1988 throughout, not just at the
        // end.
        for (int i = 0; i < 10; i++) {
            frames(1);
            assertTrue(sketch.Px <= 1988);
        }
        // Off the right end of the floor at x 600-800.
        place(788, 350);
        // RIGHT is still held, so three frames at 4 per frame carry Px from 788 to 800.
        frames(3);
        assertEquals(1, sketch.jumpc);
        assertTrue(diesWithin(40));
        assertTrue(sketch.Py >= 400);
    }

    @Test
    public void jumpIntoSpikeKills() {
        start();
        place(500, 125);
        frames(1);
        press(UP);
        assertTrue(diesWithin(20));
        assertTrue(sketch.Py < 75);
    }

    @Test
    public void spikedCeilingDropsOnPlayerJumpingUnderIt() {
        start();
        place(170, 350);
        frames(1);
        press(RIGHT);
        press(UP);
        assertTrue(diesWithin(20));
        // TTfoll[0] being 1 shows the ceiling was set falling before the death.
        assertEquals(1, sketch.TTfoll[0]);
        assertTrue(sketch.Py < 300);
    }

    @Test
    public void monsterMovesWhenPlayerEntersItsZone() {
        start();
        place(380, 200);
        frames(1);
        assertEquals(0, sketch.Mmove[17]);
        press(RIGHT);
        assertTrue(diesWithin(30));
        // Mmove[17] turns 1 only after the player walks in, and Mx[17] has moved below 700.
        assertEquals(1, sketch.Mmove[17]);
        assertTrue(sketch.Mx[17] < 700);
    }

    @Test
    public void bombFliesBurstsAndItsFragmentsKill() {
        start();
        place(2700, 325);
        frames(1);
        assertEquals(1, sketch.Bmove[0]);
        // Out of the bomb's path, but where a fragment flies.
        place(2760, 325);
        // Each frame the bomb is still in flight, the player must survive, since x 2760 is out of
        // its path.
        while (sketch.Bmove[0] == 1) {
            frames(1);
            assertEquals(0, sketch.dead);
        }
        assertEquals(2, sketch.Bmove[0]);
        assertTrue(diesWithin(10));
    }

    @Test
    public void bombFragmentsAllFlyUpAndStartAlikeAfterRetry() throws InterruptedException {
        start();
        // Clones are kept because the sketch's arrays are compared again after the retry.
        float[][] first = {sketch.BHyspeed[1].clone(), sketch.BHyspeed[2].clone()};
        // Standing on block 32 inside the trigger zone of bombs 1 and 2.
        place(3580, 225);
        for (int b = 1; b <= 2; b++) {
            while (sketch.Bmove[b] != 2) {
                frames(1);
                assertEquals(0, sketch.dead);
            }
            for (int i = 0; i < sketch.Bhahen[b]; i++)
                assertTrue("bomb " + b + " fragment " + i, sketch.BBHy[b][i] < sketch.By[b] + 25);
        }
        dieAndRetry(0);
        assertArrayEquals(first[0], sketch.BHyspeed[1], 0);
        assertArrayEquals(first[1], sketch.BHyspeed[2], 0);
    }

    @Test
    public void gameOverTakesKeyAfter100FramesAndRetriesFromCheckpoints() throws InterruptedException {
        start();
        frames(30);
        place(0, 400);
        frames(1);
        // With the key held from the death frame on, 99 frames keep dead at 1; the retry comes on
        // the 100th.
        sketch.keyPressed = true;
        frames(99);
        assertEquals(1, sketch.dead);
        int fade = sketch.g.get(590, 10);
        // The pixel at (590, 10) must be strongly red with little green.
        assertTrue((fade >> 16 & 255) > 150 && (fade >> 8 & 255) < 100);
        frames(1);
        assertEquals(0, sketch.dead);
        assertEquals(1, sketch.diecount);
        assertEquals(0, sketch.Px);
        sketch.keyPressed = false;
        place(1600, 350);
        frames(1);
        dieAndRetry(0);
        // Dying after reaching x 1600 retries at 1600, while x 4300 retries at 3900.
        assertEquals(1600, sketch.Px);
        place(4300, 350);
        frames(1);
        dieAndRetry(0);
        assertEquals(3900, sketch.Px);
        assertEquals(3, sketch.diecount);
    }

    @Test
    public void bossStageSwitchesMusicAndRunsThreePhases() {
        start();
        place(4300, 350);
        frames(1);
        assertEquals(2, sketch.harf);
        assertEquals(4000, sketch.zure());
        assertFalse(sketch.bgm.isPlaying());
        // The short entrance track may already have played through.
        assertTrue(sketch.toujou.isPlaying() || sketch.toujou.position() > 0);
        // 520 frames in all, counting the one that arrived.
        frames(518);
        assertEquals(2, sketch.harf);
        frames(1);
        assertEquals(3, sketch.harf);
        assertTrue(sketch.boss.isLooping());
        // Setting time just below each threshold and stepping one frame moves danmaku to 2, then
        // 3, then harf to 4.
        sketch.time = 1829;
        frames(1);
        assertEquals(2, sketch.danmaku);
        sketch.time = 1199;
        frames(1);
        assertEquals(3, sketch.danmaku);
        sketch.time = 399;
        frames(1);
        assertEquals(4, sketch.harf);
        assertEquals(0, sketch.dead);
        assertFalse(sketch.boss.isPlaying());
    }

    @Test
    public void bossBulletKillsPlayerStandingStill() {
        start();
        place(4300, 350);
        // With bosscome at 419, one frame brings harf to 3 without the 520-frame wait.
        sketch.bosscome = 419;
        frames(1);
        assertEquals(3, sketch.harf);
        assertTrue(diesWithin(600));
        assertEquals(3, sketch.harf);
        assertEquals(350, sketch.Py, 0);
    }

    @Test
    public void endScreenShowsClearTimeLessEveryGameOverWait() throws InterruptedException {
        start();
        dieAndRetry(1);
        dieAndRetry(1);
        assertEquals(2, sketch.diecount);
        sketch.harf = 4;
        sketch.time = 998;
        frames(1);
        // Two retries, each waited at least one second, give Dtime 2, and Ctime is Gtime minus
        // Stime less those 2.
        assertEquals(2, sketch.Dtime);
        assertTrue(sketch.Gtime - sketch.Stime >= 2);
        assertEquals(sketch.Gtime - sketch.Stime - 2, sketch.Ctime);
        frames(1);
        // The pixel at (100, 100) is white on the first frame after clearing and black on the
        // next.
        assertEquals(0xFFFFFFFF, sketch.g.get(100, 100));
        frames(1);
        assertEquals(0xFF000000, sketch.g.get(100, 100));
    }
}
