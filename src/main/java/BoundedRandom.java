/*
 * Random source whose nextBounded gives an int from 0 to max - 1.
 */
import java.util.Random;

public final class BoundedRandom extends Random
{
	public final int nextBounded(int max)
	{
		int n = nextInt();
		return Math.abs(n - n / max * max);
	}
}
