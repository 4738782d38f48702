/*
 * Runs the screen state machine one frame per render call: title (0), game (10), records (30),
 * config (40) and ending (50). A call draws nothing unless requestRedraw set the dirty flag since
 * the last call. Otherwise it lets the current screen draw, moves to the state that screen's
 * return value selects, and paints the shared PixelGrid last. Entering a new state forces a full
 * grid redraw, and the first rendered frame loads the key mapping from SaveStore.
 */
import javax.microedition.lcdui.Graphics;

public final class GameController{

	private PixelGrid grid = new PixelGrid();

	private int state;
	private int previousState;
	private int frameCount;

	private TitleMenu titleMenu = new TitleMenu();
	private GameScreen gameScreen = new GameScreen();
	private RecordBoard recordBoard = new RecordBoard();
	private ConfigScreen configScreen = new ConfigScreen();
	private EndingScreen endingScreen = new EndingScreen();

	/**
	 * Set by requestRedraw and cleared by render, so each request yields at most one rendered
	 * frame.
	 */
	private boolean dirty;


	public GameController(){
		state = 0;
		// -1 matches no state, so the first rendered frame triggers a full grid redraw.
		previousState = -1;
		frameCount = 0;
		resetScreens();
	}
	
	public final void requestFullRedraw(){
		grid.requestFullRedraw();
		requestRedraw();
	}


	private void resetScreens(){
		titleMenu.reset();
		gameScreen.reset();
		recordBoard.reset();
		configScreen.reset();
		endingScreen.reset();
		dirty = false;
	}

	public final void requestRedraw(){
		dirty = true;
	}

	public final void render(Graphics graphics,KeyState keyState){
		if(!dirty){
			return;
		}
		dirty = false;
		// Saved keys bind slots 6 to 12. A stored 0 is treated as unset and replaced by a default
		// device code; for example, G_BTN1 falls back to 51.
		if(frameCount == 0){
			int key;
			if((key = SaveStore.loadInt("G_UP")) == 0){
				key = 1;
			}
			keyState.setKeyMap(key,6);
			if((key = SaveStore.loadInt("G_DOWN")) == 0){
				key = 6;
			}
			keyState.setKeyMap(key,7);
			if((key = SaveStore.loadInt("G_LEFT")) == 0){
				key = 2;
			}
			keyState.setKeyMap(key,8);
			if((key = SaveStore.loadInt("G_RIGHT")) == 0){
				key = 5;
			}
			keyState.setKeyMap(key,9);
			if((key = SaveStore.loadInt("G_BTN1")) == 0){
				key = 51;
			}
			keyState.setKeyMap(key,10);
			if((key = SaveStore.loadInt("G_BTN2")) == 0){
				key = 50;
			}
			keyState.setKeyMap(key,11);
			if((key = SaveStore.loadInt("G_END")) == 0){
				key = 42;
			}
			keyState.setKeyMap(key,12);
	
		}
	
	
		// The new state is seen on the call after the screen returned its result, so the full
		// redraw lands on the new screen's first frame.
		if(state != previousState){
			grid.requestFullRedraw();
			previousState = state;
		}
	
		switch(state){
			case 0 :
				// Title results 1 and 2 pick the game mode before entering state 10; 3 opens the
				// records and 4 the config.
				int ret = titleMenu.render(graphics,keyState);
				if(ret == 1){
					gameScreen.setMasterMode();
					state = 10;
				}
				if(ret == 2){
					gameScreen.setDeathMode();
					state = 10;
				}
				if(ret == 3){
					state = 30;
				}
				if(ret == 4){
					state = 40;
				}
				break;
			case 10 :
				// The game returns 1 to go to the records and 2 to go to the ending; the record
				// board is reset on both paths.
				ret = gameScreen.runFrame(graphics,keyState,grid);
				if(ret == 1){
					state = 30;
					recordBoard.reset();
				}
				if(ret == 2){
					state = 50;
					recordBoard.reset();
				}
				break;
			case 30 :
				ret = recordBoard.drawRecords(graphics,keyState);
				if(ret==1){
					// Returning to the title resets every screen, so each one starts again from
					// its first frame.
					resetScreens();
					state=0;
				}
				break;
			case 40 :
				ret = configScreen.render(graphics,keyState);
				if(ret == 1){
					resetScreens();
					state = 0;
				}
				break;
			case 50 :
				ret = endingScreen.render(graphics,keyState);
				if(ret==1){
					state = 30;
				}
				break;
			default :
				// An unknown state falls back to the title on the next rendered frame.
				state = 0;
		}
	
		//画面切換わりに合せて描画の最後にセルを描く
		grid.paint(graphics);
	
		// Counts only frames that were actually rendered, so the key load runs on the first of
		// them.
		frameCount++;
	}
}
