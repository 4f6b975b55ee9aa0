/*
 * Hands out increasing sequence numbers from one lazily created shared instance, each as four
 * bytes with the lowest byte first.
 */
package com.seldetia.gprsapp.tool;

public final class SequenceCounter {
	private static SequenceCounter instance = null;
	private int counter = 0;
	
	public static SequenceCounter getInstance(){
		if(instance == null){
			instance = new SequenceCounter();
		}
		return instance;
	}
	
	/**
	 * The first call returns {1,0,0,0}, and the 258th returns {2,1,0,0}.
	 */
	public byte[] nextBytes(){
		counter++;
		if(counter > Integer.MAX_VALUE){
			counter = 0;
		}
		return ByteConverter.intToBytes(counter);
	}
}
