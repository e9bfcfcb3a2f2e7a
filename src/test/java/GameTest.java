import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import processing.core.PGraphicsJava2D;

/**
 * Runs the sketch as Processing does: setup() once, then draw() frame by frame on a 600x400
 * surface, with keys given through keyPressed()/keyReleased().
 */
public class GameTest {
    game sketch;

    game start() {
        sketch = new game();
        PGraphicsJava2D surface = new PGraphicsJava2D();
        surface.setParent(sketch);
        surface.setSize(600, 400);
        sketch.g = surface;
        sketch.setup();
        return sketch;
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            sketch.g.beginDraw();
            sketch.draw();
            sketch.g.endDraw();
        }
    }

    @After
    public void closeSound() {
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
        frames(30);
        assertEquals(350, sketch.Py, 0);
        assertEquals(0, sketch.dead);
    }

    @Test
    public void bombFragmentsAllFlyUpAndStartAlikeAfterRetry() {
        start();
        float[][] first = {sketch.BHyspeed[1].clone(), sketch.BHyspeed[2].clone()};
        // Standing on block 32 inside the trigger zone of bombs 1 and 2.
        sketch.Px = 3580;
        sketch.Py = 225;
        for (int M = 1; M <= 2; M++) {
            while (sketch.Bmove[M] != 2) {
                frames(1);
                assertEquals(0, sketch.dead);
            }
            for (int i = 0; i < sketch.Bhahen[M]; i++)
                assertTrue("bomb " + M + " fragment " + i, sketch.BBHy[M][i] < sketch.By[M] + 25);
        }
        sketch.Py = 400;
        sketch.keyPressed = true;
        frames(101);
        assertEquals(0, sketch.dead);
        assertArrayEquals(first[0], sketch.BHyspeed[1], 0);
        assertArrayEquals(first[1], sketch.BHyspeed[2], 0);
    }

    /** Dies, waits one whole second of the clock on the GAME OVER screen, and retries. */
    void dieAndWaitOneSecond() throws InterruptedException {
        sketch.Py = 400;
        frames(1);
        while (System.currentTimeMillis() % 1000 > 200)
            Thread.sleep(10);
        long shown = System.currentTimeMillis();
        frames(100);
        Thread.sleep(shown + 1000 - System.currentTimeMillis());
        sketch.keyPressed = true;
        frames(1);
        sketch.keyPressed = false;
        assertEquals(0, sketch.dead);
    }

    @Test
    public void endScreenShowsClearTimeLessEveryGameOverWait() throws InterruptedException {
        start();
        dieAndWaitOneSecond();
        dieAndWaitOneSecond();
        assertEquals(2, sketch.diecount);
        sketch.harf = 4;
        sketch.time = 998;
        frames(1);
        assertEquals(2, sketch.Dtime);
        assertTrue(sketch.Gtime - sketch.Stime >= 2);
        assertEquals(sketch.Gtime - sketch.Stime - 2, sketch.Ctime);
        frames(1);
        assertEquals(0xFFFFFFFF, sketch.g.get(100, 100));
        frames(1);
        assertEquals(0xFF000000, sketch.g.get(100, 100));
    }
}
