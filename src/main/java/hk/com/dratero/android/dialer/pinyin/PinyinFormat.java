/*
 * Mutable set of pinyin output options read by the converter's formatter; a new instance, or one
 * after reset(), uses ü written as u:, lowercase and tone numbers. The setters store whatever they
 * are given, including null.
 */
package hk.com.dratero.android.dialer.pinyin;

public final class PinyinFormat {

	private VCharType vCharType;

	private PinyinCase caseType;

	private ToneType toneType;

	public PinyinFormat() {
		reset();
	}

	public void reset() {
		vCharType = VCharType.WITH_U_AND_COLON;
		caseType = PinyinCase.LOWERCASE;
		toneType = ToneType.WITH_TONE_NUMBER;
	}

	public PinyinCase getCaseType() {
		return caseType;
	}
	
	public void setCaseType(PinyinCase caseType) {
		this.caseType = caseType;
	}
	
	public ToneType getToneType() {
		return toneType;
	}
	
	public void setToneType(ToneType toneType) {
		this.toneType = toneType;
	}

	public VCharType getVCharType() {
		return vCharType;
	}

	public void setVCharType(VCharType vCharType) {
		this.vCharType = vCharType;
	}
}
