/*
 * Repaints a canvas from its own Timer, first after time milliseconds and then every time
 * milliseconds.
 */
import java.util.Timer;
import java.util.TimerTask;

public final class RepaintTask extends TimerTask
{
	public ActionCanvas canvas;
	public Timer timer;

	public RepaintTask(ActionCanvas canvas, int time)
	{
		this.canvas = canvas;
		timer = new Timer();
		timer.schedule(this, time, time);
	}

	public final void run()
	{
		canvas.repaint();
	}
}
