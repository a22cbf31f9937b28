/*
 * Abstract base declaring key, pointer (press, drag, release) and paint callbacks for a concrete
 * view to implement; it holds no state or logic of its own.
 */
import javax.microedition.lcdui.Graphics;

/**
 * 输入视图的抽象基类
 */
public abstract class InputView {
    protected abstract void onKeyPressed(int action);

    protected abstract void onPointerPressed(int touchX, int touchY);

    protected abstract void paint(Graphics g);

    protected abstract void onPointerReleased(int touchX, int touchY);

    protected abstract void onPointerDragged(int touchX, int touchY);

    protected abstract void onKeyReleased(int action);
}
