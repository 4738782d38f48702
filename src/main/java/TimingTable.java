/**
 * Looks up timing values by level and mode. Each table row starts with a level bound; a lookup
 * skips rows whose bound is at or below the level and reads from the first row above it, so level
 * 250 in normalTable stops at the 300 row. Mode 0 reads normalTable and mode 1 hardTable; other
 * modes get 999. Delays go through toFrames, which halves and adds one, so 28 becomes 15.
 * lookupGravity reads (bound, value) pairs the same way, returns the values unchanged, and gives
 * -20 for any mode but 0.
 */
public final class TimingTable{

	//レベル表。 順に level、lockDelay、spawnDelay、clearDelay、shiftDelay
	private int normalTable[] = {
		100,  28,27,40,15,
		200,  28,27,40,15
	  , 300,  28,27,40,15
	  , 400,  28,27,40,15
	  , 500,  28,27,40,15
	  , 600,  28,27,40,9
	  , 700,  28,27,34,9
	  , 800,  28,18,26,8
	  , 900,  28,14,14,8
	  , 1000,  15,14,14,7
	  , 1500,  14,12,10,7
	  , 10000, 13,7,10,7
	};

	private int hardTable[] = {
		100,  28,18,26,10
	  , 200,  25,14,14,10
	  , 300,  20,14,14,9
	  , 400,  16,9,14,9
	  , 500,  14,7,12,7
	  , 1000, 13,6,10,7
	  , 10000,  12,7,8,6
	};

	private int gravityTable[] = {
		30,30
	  , 40,27
	  , 50,24
	  , 60,20
	  , 70,15
	  , 80,10
	  , 90,8
	  , 100,6
	  , 140,4
	  , 170,3
	  , 200,2
	  , 220,60
	  , 230,10
	  , 240,4
	  , 250,2
	  , 300,1
	  , 330,-1
	  , 360,-3
	  , 400,-4
	  , 420,-5
	  , 450,-4
	  , 500,-3
	  , 10000,-20
	};

	public final int lookupGravity(int level,int mode){
		int i;
		if(mode==0){
			for(i=0;gravityTable[i] <= level;i+=2);
			return gravityTable[i+1];
		} else{
			return -20;
		}
	}


	private static int toFrames(int sixtieths){
		return sixtieths * 30 / 60 + 1;
	}

	public final int getLockDelay(int level,int mode){
		int value = 999;
		int i;
		if(mode == 0){
			for(i=0;normalTable[i] <= level;i+=5);
			value = toFrames(normalTable[i+1]);
		}
		if(mode == 1){
			for(i=0;hardTable[i] <= level;i+=5);
			value = toFrames(hardTable[i+1]);
		}
		return value;
	}

	/**
	 * Column 2, with the same mode and range rules as getLockDelay.
	 */
	public final int getSpawnDelay(int level,int mode){
		int value = 999;
		int i;
		if(mode == 0){
			for(i=0;normalTable[i] <= level;i+=5);
			value = toFrames(normalTable[i+2]);
		}
		if(mode == 1){
			for(i=0;hardTable[i] <= level;i+=5);
			value = toFrames(hardTable[i+2]);
		}
		return value;
	}

	public final int getClearDelay(int level,int mode){
		int value = 999;
		int i;
		if(mode == 0){
			for(i=0;normalTable[i] <= level;i+=5);
			value = toFrames(normalTable[i+3]);
		}
		if(mode == 1){
			for(i=0;hardTable[i] <= level;i+=5);
			value = toFrames(hardTable[i+3]);
		}
		return value;
	}

	public final int getShiftDelay(int level,int mode){
		int value = 999;
		int i;
		if(mode == 0){
			for(i=0;normalTable[i] <= level;i+=5);
			value = toFrames(normalTable[i+4]);
		}
		if(mode == 1){
			for(i=0;hardTable[i] <= level;i+=5);
			value = toFrames(hardTable[i+4]);
		}
		return value;
	}
}
