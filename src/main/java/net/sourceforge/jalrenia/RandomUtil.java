package net.sourceforge.jalrenia;

/**
 * 
 * Generates random sample numbers using the Minimal Standard random number generator.
 * <p>
 * A procedure that simplifies access to the internal state for obtaining uniform deviates.
 * You don't need to access this object itself -- all of its internals and interface are packaged into the
 * single method that follows.
 * </p>
 */

class RandomUtil {

	private static final long IA = 16807; // a = 7^5
	private static final long IM = 2147483647; // m = 2^31 - 1
	/**
	 * IQ = IM / IA and IR = IM % IA (16807 * 127773 + 2836 = IM), so Schrage's step below computes
	 * IA * seed mod IM.
	 */
	private static final long IQ = 127773;
	private static final long IR = 2836;
	private static final int NTAB = 32;
	/**
	 * This maps any state in [1, IM - 1] to a table index 0..31; NDIV is 67108864.
	 */
	private static final long NDIV = (1 + (IM - 1) / NTAB);
	private static final double AM = 1.0 / IM;
	private static final double EPS = 1.2e-7;
	private static final double RNMX = (1.0 - EPS);

	/**
	 * Zero means the shuffle table has not been filled yet.
	 */
	private static long current = 0;
	private static long[] shuffleTable = new long[NTAB];

	
	/**
	 * Returns a uniform random number.
	 * <P>
	 * This is the minimal standard generator with Bays-Durham shuffle.
	 * A non-positive seed, or the first call, refills the
	 * shuffle table starting from the absolute value of the seed (at least 1).
	 * 
	 * @param seed initialize seed for random number generator.
	 * @return a uniform random number in (0;1)
	 */
	public static double ran1(long seed) {
		int j;

        /* initialization */
		if (seed <= 0 || current == 0) {
			if (-seed < 1) seed = 1; else seed = -seed; 
			// The first eight draws are discarded, and the next NTAB fill the table.
			for (j = NTAB + 7; j >= 0; j--) {
                long k = seed / IQ;
                seed = IA * (seed - k * IQ) - IR * k;
            	if (seed < 0) seed += IM;
				if (j < NTAB) 
					shuffleTable[j] = seed;
			}
			current = shuffleTable[0];
		}

		long k = seed / IQ;
		seed = IA * (seed - k * IQ) - IR * k;
		if (seed < 0) 
			seed += IM;

		j = (int) (current / NDIV);
		current = shuffleTable[j];
		shuffleTable[j] = seed;
		
		/* make sure no endpoint values are returned */
		double temp = AM * current;
		// Capping at RNMX keeps the result strictly below 1.
		return temp > RNMX ? RNMX : temp;
		
	}
	
}
