/*
 * Holds a set of stream address strings for one item, mostly as numbered pairs with 0 and 1
 * suffixes. reset and copy let one instance be cleared for reuse or snapshotted before it changes.
 * Each field must be listed by hand in reset, copy and the accessors, so a new field needs edits
 * in each place to take part.
 */
package com.garlavo.android.nhl.bean;

public class Streams {

	/**
	 * Every field starts null and stays null until its setter is called.
	 */
	private String radio;
	private String frenchRadio;
	private String live0;
	private String live1;
	private String vodContinuous0;
	private String vodContinuous1;
	private String vodCondensed0;
	private String vodCondensed1;
	private String vod0;
	private String vod1;
	private String inGameVod0;
	private String inGameVod1;
	private String discreteVod0;
	private String discreteVod1;
	
	/**
	 * Puts every field back to null, the same state as a newly constructed instance, so one object
	 * can be reused between loads without old values leaking through.
	 */
	public void reset() {
		this.radio = null;
		this.frenchRadio = null;
		this.live0 = null;
		this.live1 = null;
		this.vodContinuous0 = null;
		this.vodContinuous1 = null;
		this.vodCondensed0 = null;
		this.vodCondensed1 = null;
		this.vod0 = null;
		this.vod1 = null;
		this.inGameVod0 = null;
		this.inGameVod1 = null;
		this.discreteVod0 = null;
		this.discreteVod1 = null;
	}
	
	/**
	 * Builds a new instance through the setters, field by field. Strings are immutable, so a later
	 * setter call or reset() on either object leaves the other unchanged. A field left out here
	 * would read null in the copy.
	 */
	public Streams copy() {
		Streams copy = new Streams();
		copy.setRadio(this.radio);
		copy.setFrenchRadio(this.frenchRadio);
		copy.setLive0(this.live0);
		copy.setLive1(this.live1);
		copy.setVodContinuous0(this.vodContinuous0);
		copy.setVodContinuous1(this.vodContinuous1);
		copy.setVodCondensed0(this.vodCondensed0);
		copy.setVodCondensed1(this.vodCondensed1);
		copy.setVod0(this.vod0);
		copy.setVod1(this.vod1);
		copy.setInGameVod0(this.inGameVod0);
		copy.setInGameVod1(this.inGameVod1);
		copy.setDiscreteVod0(this.discreteVod0);
		copy.setDiscreteVod1(this.discreteVod1);
		return copy;
	}
	
	public String getRadio() {
		return radio;
	}
	
	public void setRadio(String radio) {
		this.radio = radio;
	}
	public String getFrenchRadio() {
		return frenchRadio;
	}
	
	public void setFrenchRadio(String frenchRadio) {
		this.frenchRadio = frenchRadio;
	}
	
	public String getLive0() {
		return live0;
	}
	
	public void setLive0(String live0) {
		this.live0 = live0;
	}
	
	public String getLive1() {
		return live1;
	}
	
	public void setLive1(String live1) {
		this.live1 = live1;
	}
	
	public String getVodContinuous0() {
		return vodContinuous0;
	}
	
	public void setVodContinuous0(String vodContinuous0) {
		this.vodContinuous0 = vodContinuous0;
	}
	
	public String getVodContinuous1() {
		return vodContinuous1;
	}
	
	public void setVodContinuous1(String vodContinuous1) {
		this.vodContinuous1 = vodContinuous1;
	}
	
	public String getVodCondensed0() {
		return vodCondensed0;
	}
	
	public void setVodCondensed0(String vodCondensed0) {
		this.vodCondensed0 = vodCondensed0;
	}
	
	public String getVodCondensed1() {
		return vodCondensed1;
	}
	
	public void setVodCondensed1(String vodCondensed1) {
		this.vodCondensed1 = vodCondensed1;
	}
	
	public String getVod0() {
		return vod0;
	}

	public void setVod0(String vod0) {
		this.vod0 = vod0;
	}

	public String getVod1() {
		return vod1;
	}

	public void setVod1(String vod1) {
		this.vod1 = vod1;
	}
	
	public String getInGameVod0() {
		return inGameVod0;
	}

	public void setInGameVod0(String inGameVod0) {
		this.inGameVod0 = inGameVod0;
	}

	public String getInGameVod1() {
		return inGameVod1;
	}

	public void setInGameVod1(String inGameVod1) {
		this.inGameVod1 = inGameVod1;
	}
	
	public String getDiscreteVod0() {
		return discreteVod0;
	}

	public void setDiscreteVod0(String discreteVod0) {
		this.discreteVod0 = discreteVod0;
	}

	public String getDiscreteVod1() {
		return discreteVod1;
	}

	public void setDiscreteVod1(String discreteVod1) {
		this.discreteVod1 = discreteVod1;
	}

	
	@Override
	public String toString() {
		// Lists only radio and the live, vodContinuous, vodCondensed and vod pairs. frenchRadio
		// and the inGameVod and discreteVod pairs are not printed, so this output does not show
		// the full state.
		return "radio: " + radio + ", "
			+ "live0: " + live0 + ", "
			+ "live1: " + live1 + ", "
			+ "vodContinuous0: " + vodContinuous0 + ", "
			+ "vodContinuous1: " + vodContinuous1 + ", "
			+ "vodCondensed0: " + vodCondensed0 + ", "
			+ "vodCondensed1: " + vodCondensed1 + ", "
			+ "vod0: " + vod0 + ", "
			+ "vod1: " + vod1;
	}
	
}
