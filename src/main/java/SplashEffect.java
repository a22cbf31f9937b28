/**
 * The splash of a rain drop reaching the ground (EffectLayer); its arguments were lost in decompiling.
 */
public final class SplashEffect {
}
