/**
 * Holds a single int where -1 marks no value; reset and clear both store -1, and copyFrom takes
 * another holder's current value.
 */
public final class IntHolder{
	private int value;

	public IntHolder(){
		reset();
	}

	public final void reset(){
		setValue(-1);
	}

	private void assign(int newValue){
		setValue(newValue);
	}

	public final void setValue(int value){
		this.value = value;
	}

	public final void clear(){
		setValue(-1);
	}

	public final int getValue(){
		return value;
	}
	public final void copyFrom(IntHolder other){
		assign(other.getValue());
	}
}
