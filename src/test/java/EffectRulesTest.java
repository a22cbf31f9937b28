import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Random;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;

/**
 * The rules the effects rest on, without the emulator (a stand-in device; MathUtil's random
 * gives 0, so a bolt's steps are 10 px and bend 5 degrees, with no sparks): a missile's path and arrival
 * (Missile2), and the lightning's jumps (LightningBolt).
 */
public class EffectRulesTest {
    /**
     * The effects read GameScreen2's statics, and its static initializer builds a MenuScreen whose icons are
     * loaded with Image.createImage(String), which asks MicroEmulator's DeviceFactory.getDevice() for its display
     * (null unless the emulator is running). Instead of the emulator, a device whose display answers every picture
     * by name with an IOException (GameScreen2.loadImage then leaves the icon null) is installed; nothing else of the
     * device is used. MathUtil's random roll is made to give 0, so the effects are the same on every run.
     */
    @BeforeClass
    public static void withoutTheEmulator() throws Exception {
        final Object display = Proxy.newProxyInstance(EffectRulesTest.class.getClassLoader(),
                new Class[] {DeviceDisplay.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("createImage") && args.length == 1 && args[0] instanceof String) {
                            throw new IOException("no pictures without the emulator: " + args[0]);
                        }
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(EffectRulesTest.class.getClassLoader(),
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
    public void noEffects() {
        Actor.activeList.removeAllElements();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static GameState characterAt(int x, int y, int hp) {
        GameState target = new GameState();
        target.posX = x;
        target.posY = y;
        target.hp = hp;
        return target;
    }

    /** The missile in flight (the only element of Actor.activeList), or null once it is gone. */
    private static Missile2 missile() {
        return Actor.activeList.isEmpty() ? null : (Missile2) Actor.activeList.elementAt(0);
    }

    @Test
    public void aMissileClosesInOnItsTargetAndItsPowerComesOffOnceOnArrival() throws Exception {
        GameState target = characterAt(100, 60, 50);
        Missile2.spawn(0, 0, false, (short) 0, 7, 12, 0, target);
        Missile2 missile = missile();
        int gap = Math.abs(100 - 0) + Math.abs(50 - 0);             // aimed 10 px above the target's feet
        int updates = 0;
        while (missile() != null) {
            assertEquals("no hit in flight", 50, target.hp);
            int x = (Integer) field(missile, "posX");
            int y = (Integer) field(missile, "posY");
            assertTrue("closer each update: " + x + "," + y, Math.abs(100 - x) + Math.abs(50 - y) <= gap);
            gap = Math.abs(100 - x) + Math.abs(50 - y);
            missile.update();
            updates++;
        }
        assertEquals("the hit landed once", 38, target.hp);
        assertTrue("it arrived before its time ran out: " + updates, updates < 10);
    }

    @Test
    public void aMissileThatCannotReachItsTargetLandsItsHitWhenItsTimeRunsOut() {
        GameState target = characterAt(100, 60, 50);
        Missile2.spawn(0, 0, true, (short) 0, 200, 5, 0, target);
        int updates = 0;
        while (missile() != null && updates < 100) {
            target.posX += 300;                                     // it runs away faster than the missile flies
            missile().update();
            updates++;
        }
        assertEquals("gone", null, missile());
        assertEquals(45, target.hp);
        assertEquals("60 ticks, two a run with a target", 31, updates);
    }

    @Test
    public void aMissileAimedAtASpotMarksItReachedAndHurtsNobody() {
        TileInfo spot = new TileInfo();
        spot.column = 40;
        spot.row = 100;
        Missile2.spawn(0, 0, spot);
        for (int i = 0; i < 100 && missile() != null; i++) {
            assertFalse(spot.reached);
            missile().update();
        }
        assertEquals(null, missile());
        assertTrue(spot.reached);
    }

    @Test
    public void theLightningJumpsFromTheCasterThroughTheTargetsInReachThenHopsOnAndEnds() throws Exception {
        PointNode caster = new PointNode(0, 0, 0);
        PointNode a = new PointNode(50, 0, 0);
        PointNode far = new PointNode(150, 0, 0);                   // 100 px or more across: out of reach
        PointNode low = new PointNode(60, 60, 0);                   // 50 px or more down: out of reach
        PointNode d = new PointNode(90, 30, 0);
        SyncVector points = new SyncVector();
        points.addElement(a);
        points.addElement(far);
        points.addElement(low);
        points.addElement(d);

        LightningBolt.spawn(points, caster, 0x123456);

        LightningBolt bolt = (LightningBolt) Actor.activeList.elementAt(0);
        assertEquals(2, points.size());
        assertSame(a, points.elementAt(0));
        assertSame(d, points.elementAt(1));
        SyncVector[] segments = (SyncVector[]) field(bolt, "segments");
        assertEquals("one leg per target", 2, segments.length);
        assertSame("the first leg starts at the caster", caster, segments[0].elementAt(0));
        assertLeg(segments[0], 0, 0, a);
        assertLeg(segments[1], 50, 0, d);                           // the next leg jumps on from the first target

        GameScreen2.animTick = 2;
        bolt.update();                                              // even frames: nothing is rebuilt
        assertSame(segments, field(bolt, "segments"));
        GameScreen2.animTick = 1;
        bolt.update();                                              // the first rebuild hops to the first target
        assertSame(a, field(bolt, "anchor"));
        segments = (SyncVector[]) field(bolt, "segments");
        assertEquals(1, segments.length);
        assertSame(a, segments[0].elementAt(0));
        assertLeg(segments[0], 50, 0, d);
        for (int rebuild = 2; rebuild <= 4; rebuild++) {
            bolt.update();
            assertTrue("still there after rebuild " + rebuild, Actor.activeList.contains(bolt));
        }
        bolt.update();
        assertFalse("gone after the fifth rebuild", Actor.activeList.contains(bolt));
    }

    /** A leg of the bolt: it starts at x, y, each node links back to the one before it and is no farther from the
     * target, and its last node is on the target (marked -1: drawn in both colours). */
    private static void assertLeg(SyncVector leg, int x, int y, PointNode target) {
        PointNode from = (PointNode) leg.elementAt(0);
        assertEquals(x, from.x);
        assertEquals(y, from.y);
        PointNode end = (PointNode) leg.elementAt(leg.size() - 1);
        assertEquals(target.x, end.x);
        assertEquals(target.y, end.y);
        assertEquals(-1, end.state);
        int before = MathUtil.distance(x, y, target.x, target.y);
        for (int i = 1; i < leg.size(); i++) {
            PointNode node = (PointNode) leg.elementAt(i);
            assertEquals("links back", i - 1, node.link);
            int now = MathUtil.distance(node.x, node.y, target.x, target.y);
            assertTrue("steps towards the target: " + now + " after " + before, now <= before);
            before = now;
        }
    }
}
