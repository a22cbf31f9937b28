/*
 * Records its creation time in startTime, with elapsed zeroed and no image yet.
 */
import javax.microedition.lcdui.Image;

public final class TimedImage {
   public long elapsed;
   public long startTime;
   public Image image = null;

   public TimedImage() {
      this.elapsed = 0L;
      this.startTime = System.currentTimeMillis();
   }
}
