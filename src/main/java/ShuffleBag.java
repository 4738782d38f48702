/*
 * Hands out item numbers 0 to 6 while avoiding recent repeats. The constructor shuffles a bag
 * holding each number once with 100 random swaps. nextItem picks a bag position by weight, returns
 * the item there and moves it to the front, so recently drawn items sit at low positions, which
 * carry small weights.
 */
import java.util.Random;

public final class ShuffleBag {
	private int[] weights = {15,6,10,29,323,298,319};
	private int[] bag;
	private Random random = new Random();

	public ShuffleBag() {
		bag = new int[7];
		for (int i = 0; i < 7; i++) {
			bag[i] = i;
		}
		for (int t = 0; t < 100; t++) {
			// nextInt() % 7 can be negative, so the indexes below use the absolute value; equal
			// picks skip the swap.
			int a = random.nextInt() % 7;
			int b = random.nextInt() % 7;
			if ((a >= 0 ? a : 0 - a) != (b >= 0 ? b : 0 - b)) {
				int tmp = bag[a >= 0 ? a : 0 - a];
				bag[a >= 0 ? a : 0 - a] = bag[b >= 0 ? b : 0 - b];
				bag[b >= 0 ? b : 0 - b] = tmp;
			}
		}
	}

	public final int nextItem() {
		int nextNum = 0;
		// r ends up in 0..999 and the weights sum to 1000; for example, r = 40 leaves 25, 19, 9,
		// then -20, which picks position 3.
		int r = random.nextInt() % 1000;
		r = (r >= 0 ? r : 0 - r);

		for (int i = 0; i < 7; i++) {
			if ((r = r - weights[i]) <= 0) {
				nextNum = i;
				break;
			}
		}

		int ret = bag[nextNum];
		// Shifting the items ahead of the chosen one back a place keeps the bag a permutation of 0
		// to 6.
		for (int i = nextNum-1; i >= 0; i--) {
			bag[i + 1] = bag[i];
		}
		bag[0] = ret;
		return ret;
	}
}
