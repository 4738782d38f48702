/*
 * Loads twelve saved record values from SaveStore and reveals them as an animated table driven by
 * a frame counter. drawRecords is meant to be called once per frame: phase counts up, and only on
 * phases 2, 12, 22 and so on up to 72 does it draw the title, the column headers or one record
 * row. On other phases it draws nothing, so earlier rows stay visible only if the caller does not
 * clear the screen between frames. It returns 1 to end the screen, otherwise 0; reset reloads
 * every value and restarts phase at 0.
 */
import javax.microedition.lcdui.Graphics;

public final class RecordBoard {

	private int recHiMaster = 0;
	private int recHiDeath = 0;
	private int rec4Master = 0;
	private int rec4Death = 0;

	private int recZapMaster = 0;
	private int recZapDeath = 0;

	private int rec100Master = 0;
	private int rec100Death = 0;

	private int rec500Master = 0;
	private int rec500Death = 0;
	
	private int rec999Master = 0;
	private int rec999Death = 0;

	/**
	 * Frame counter for the reveal; it stops advancing once it passes 600.
	 */
	private int phase;

	/**
	 * Reused by every formatTime call; the String returned by toString is separate from it, so
	 * later calls do not change earlier results.
	 */
	private StringBuffer buffer = new StringBuffer("");
	
	public RecordBoard() {
		reset();
	}
	
	public final void reset() {
        phase = 0;
	    recHiMaster = SaveStore.loadInt("rec_hi_master");
	    recHiDeath = SaveStore.loadInt("rec_hi_death");  
	    rec4Master = SaveStore.loadInt("rec_4_master");
	    rec4Death = SaveStore.loadInt("rec_4_death");
	    recZapMaster = SaveStore.loadInt("rec_zap_master");
	    recZapDeath = SaveStore.loadInt("rec_zap_death");
	    rec100Master = SaveStore.loadInt("rec_100_master");
	    rec100Death = SaveStore.loadInt("rec_100_death");
	    rec500Master = SaveStore.loadInt("rec_500_master");
	    rec500Death = SaveStore.loadInt("rec_500_death");
	    rec999Master = SaveStore.loadInt("rec_999_master");
	    rec999Death = SaveStore.loadInt("rec_999_death");
	}
	
	public final int drawRecords(Graphics g, KeyState keys) {
		
		if( phase == 2 ) {
			g.setColor( 0xFF7F7F );
			g.drawString("RECORD", 5, 50, Graphics.LEFT | Graphics.TOP);
		}
		if( phase == 12 ) {
			g.setColor( 0x7FFFA0 );
			g.drawString("MASTER", 95, 80, Graphics.LEFT | Graphics.TOP);
			g.setColor( 0xFFA07F );
			g.drawString("DEATH", 175, 80, Graphics.LEFT | Graphics.TOP);
		}
		if( phase == 22 ) {
			g.setColor( 0x9B9BFF );
			g.drawString("最高到達Lv", 5, 100, Graphics.LEFT | Graphics.TOP);
			// Counts are drawn at x 115 and 195, twenty pixels right of the x 95 and 175 used for
			// the wider time strings.
			g.drawString(formatLong( recHiMaster ), 115, 100, Graphics.LEFT | Graphics.TOP);
			g.drawString(formatLong( recHiDeath  ), 195, 100, Graphics.LEFT | Graphics.TOP);
		}
		if( phase == 32 ) {
			g.setColor( 0x8787FF );
			g.drawString("最高４段消", 5, 120, Graphics.LEFT | Graphics.TOP);
			g.drawString(formatLong( rec4Master ), 115, 120, Graphics.LEFT | Graphics.TOP);
			g.drawString(formatLong( rec4Death  ), 195, 120, Graphics.LEFT | Graphics.TOP);
		}
		if( phase == 42 ) {
			g.setColor( 0x7373FF );
			g.drawString("歴代全消数", 5, 140, Graphics.LEFT | Graphics.TOP);
			g.drawString(formatLong( recZapMaster ), 115, 140, Graphics.LEFT | Graphics.TOP);
			g.drawString(formatLong( recZapDeath  ), 195, 140, Graphics.LEFT | Graphics.TOP);
		}
		if( phase == 52 ) {
			g.setColor( 0x5F5FFF );
			g.drawString("最速Lv100", 5, 160, Graphics.LEFT | Graphics.TOP);
			g.drawString(formatTime( rec100Master ), 95, 160, Graphics.LEFT | Graphics.TOP);
			g.drawString(formatTime( rec100Death  ), 175, 160, Graphics.LEFT | Graphics.TOP);
		}
		if( phase == 62 ) {
			g.setColor( 0x4B4BFF );
			g.drawString("最速Lv500", 5, 180, Graphics.LEFT | Graphics.TOP);
			g.drawString(formatTime( rec500Master ), 95, 180, Graphics.LEFT | Graphics.TOP);
			g.drawString(formatTime( rec500Death  ), 175, 180, Graphics.LEFT | Graphics.TOP);
		}
		if( phase == 72 ) {
			g.setColor( 0x3737FF );
			g.drawString("最速Lv999", 5, 200, Graphics.LEFT | Graphics.TOP);
			g.drawString(formatTime( rec999Master ), 95, 200, Graphics.LEFT | Graphics.TOP);
			g.drawString(formatTime( rec999Death  ), 175, 200, Graphics.LEFT | Graphics.TOP);
		}

        // Checked before the phase limit, so key 4, 10 or 11 with a press count of exactly 1 ends
        // the screen even mid-animation; any other count is ignored.
        if( keys.getPressCount(4) == 1 ||
                keys.getPressCount(10) == 1 ||
                keys.getPressCount(11) == 1 ) {
            return 1;
        }

		// With no key, calls made at phase 0 through 600 each increment it, so the 602nd call is
		// the first to return 1.
		if(phase > 600) return 1;
		phase++;
		return 0;
	}
	
	/**
	 * The int records widen to long here and print as plain decimal with no padding.
	 */
	private String formatLong(long a) {
		return Long.toString(a);
	}
	
	private String formatTime(int a){

		// Times of zero or below, or of 100 minutes or more, are replaced by 5,999,999 ms, which
		// formats as 99:59.99.
		if(a <= 0) return formatTime( 99 * 60 * 1000 + 59 * 1000 + 999 );
		if(a >= 100 * 60 * 1000) return formatTime( 99 * 60 * 1000 + 59 * 1000 + 999 );

		// Input is milliseconds: 83,456 gives minute 1, second 23 and hundredths 45, printed as
		// 01:23.45; the thousandths digit is dropped, not rounded.
		int minute = a / (60 * 1000);
		int second = (a % (60 * 1000) / (1000));
		int hundredths   = (a % 1000) / 10 ;
		
		buffer.setLength(0);
		// Each field is zero-padded to two digits; after the clamp above, minutes never exceed 99,
		// so two digits always suffice.
		if(minute < 10) buffer.append("0");
		buffer.append(minute);
		buffer.append(":");

		if(second < 10) buffer.append("0");
		buffer.append(second);
		buffer.append(".");

		if(hundredths < 10) buffer.append("0");
		buffer.append(hundredths);
		
		return buffer.toString();

	}
	
}
