import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Random;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;

/**
 * The monster rules (Candidate.update / reset2) without the emulator: a template like the stand-in's Slime
 * (MONSTER_TYPES: full hp 60, variant 1 = walks to and fro, step 1, half-width 20, whole pictures) and a monster
 * like its MONSTER reply (action 5 = walking, dropped when its hit points are spent).
 */
public class CandidateRulesTest {
    /**
     * update() reads GameScreen2.animTick, and GameScreen2's static initializer builds a MenuScreen whose icons are
     * loaded with Image.createImage(String), which asks MicroEmulator's DeviceFactory.getDevice() for its display
     * (null unless the emulator is running). Instead of the emulator, a device whose display answers every picture
     * by name with an IOException (GameScreen2.loadImage then leaves the icon null) is installed; nothing else of the
     * device is used. MathUtil's random roll (randomRange(0, half-width) == half-width / 3 pauses the walk for 2 to
     * 3.5 s of wall-clock time) is made to give 0, so the walk is the same on every run.
     */
    @BeforeClass
    public static void withoutTheEmulator() throws Exception {
        final Object display = Proxy.newProxyInstance(CandidateRulesTest.class.getClassLoader(),
                new Class[] {DeviceDisplay.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("createImage") && args.length == 1 && args[0] instanceof String) {
                            throw new IOException("no pictures without the emulator: " + args[0]);
                        }
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(CandidateRulesTest.class.getClassLoader(),
                new Class[] {Device.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("init")) {
                            return null;
                        }
                        if (method.getName().equals("getDeviceDisplay")) {
                            return display;
                        }
                        throw new UnsupportedOperationException(method.getName());
                    }
                }));
        Field random = MathUtil.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(null, new Random() {
            public int nextInt(int bound) {
                return 0;
            }
        });
    }

    @Before
    public void slimeTemplate() {
        TileSet2 slime = new TileSet2();
        slime.name = "Slime";
        slime.frameCount = 0;
        slime.count = 60;
        slime.variant = 1;
        slime.kind = 1;
        slime.flags = 20;
        slime.animations = new Rect[0];
        slime.parts = new MapData2[0];
        slime.frames = new byte[0][];
        slime.data = new byte[0];
        slime.images = new Image[] {new Image(), new Image(), new Image()};   // standing, stepping, hurt
        Candidate.animations = new TileSet2[] {slime};
        World.entityList.removeAllElements();
        GameMode.cells = new byte[0][];                                      // no ground cells: nothing to bounce on
        World.mapWidth = 10;                                                 // the playfield: y <= 240,
        World.mapHeight = 0;                                                 // 0 <= x
        World.margin = 20;                                                   // <= 480
    }

    /** Monster 101 of the Slime template at 100,120: walking (action 5), dropped when its hp is spent as given. */
    private static Candidate slime(boolean droppedWhenSpent) {
        return new Candidate((short) 101, false, false, false, false, false, 0, 1, 60, 0, 60, (short) 100, (short) 120,
                (byte) 5, (byte) 0, false, droppedWhenSpent);
    }

    @Test
    public void aWalkingMonsterGoesToAndFroWithinHalfWidthOfItsSpot() {
        Candidate monster = slime(true);
        int x = 100;
        int facing = 1;
        int least = x;
        int most = x;
        for (int tick = 0; tick < 200; tick++) {
            GameScreen2.animTick = tick;
            monster.update();
            if (tick % 2 == 0) {                  // step 1 (kind 1): one pixel on even ticks, still on odd ones
                x += facing;
                if (x > 100 + 20) {
                    facing = -1;
                } else if (x < 100 - 20) {
                    facing = 1;
                }
            }
            assertEquals("x at tick " + tick, x, monster.posX);
            assertEquals("facing at tick " + tick, facing, monster.drawMode);
            least = Math.min(least, monster.posX);
            most = Math.max(most, monster.posX);
        }
        assertEquals("turned one step past the right end", 121, most);
        assertEquals("turned one step past the left end", 79, least);
        assertEquals(120, monster.posY);
        assertEquals(5, monster.action);
        assertEquals(100, monster.targetX);
    }

    @Test
    public void aMonsterWhoseHitPointsAreSpentIsDeadAndTakesItselfOutOfTheList() {
        Candidate monster = slime(true);
        World.entityList.addElement(monster);
        GameScreen2.animTick = 0;
        monster.update();
        assertTrue("alive, it stays", World.entityList.contains(monster));
        assertFalse(monster.dead);

        monster.reset2();

        assertTrue(monster.dead);
        assertEquals(0, monster.frameTotal);
        assertEquals("falls", 1, monster.action);
        assertTrue("out only on its next update", World.entityList.contains(monster));
        monster.update();
        assertFalse("took itself out", World.entityList.contains(monster));
    }

    @Test
    public void aDeadMonsterHopsUpFallsFasterAndIsResetOnceItDropsBelowThePlayfield() {
        Candidate monster = slime(false);
        monster.reset2();                         // up speed 5, sideways 4 against its facing (right)
        int x = 100;
        int y = 120;
        int speed = -5;
        int frames = 0;
        while (true) {
            monster.update();
            frames++;
            speed++;
            y += speed;
            x -= 4;
            if (y > World.mapWidth * 24) {
                break;
            }
            assertEquals("y at frame " + frames, y, monster.posY);
            assertEquals("x at frame " + frames, x, monster.posX);
            assertEquals(1, monster.action);
            assertEquals("the hurt picture", 2, animIndex(monster));
        }
        assertEquals("120 up 4+3+2+1, then down 0,1,2,... past 240 on frame 21 (246)", 21, frames);
        assertEquals(0, monster.posX);
        assertEquals(0, monster.posY);
        assertEquals("full hit points again", 60, monster.frameTotal);
        assertEquals("stopped", 0, monster.action);
    }

    private static int animIndex(Candidate monster) {
        try {
            Field field = Candidate.class.getDeclaredField("animIndex");
            field.setAccessible(true);
            return field.getInt(monster);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
