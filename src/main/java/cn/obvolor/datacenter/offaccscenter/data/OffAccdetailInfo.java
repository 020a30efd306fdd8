/*
 * Holds the detail of one official account from the offaccscenter answer. Getters cover the fields
 * callers read, and name is the only field with a setter.
 */
package cn.obvolor.datacenter.offaccscenter.data;

/** Filled from the answer of the offaccscenter service. */
public class OffAccdetailInfo {
	public String articleIntro;
	public String articlePreviewUrl;
	public String businessScope;
	public String entName;
	public String enterpriseIntroduction;
	public String functionIntroduction;
	public String id;
	public String introduction;
	/**
	 * isSubscribe is an int, while subscribeNumber is kept as a string.
	 */
	public int isSubscribe;
	public String logoUrl;
	public String name;
	public String nameInitial;
	public String nameSpell;
	public String qrcodeUrl;
	public String serviceTel;
	public String subscribeNumber;
	public String themeBackgroundUrl;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Other fields have no setter and are written directly when they change.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getThemeBackgroundUrl() {
		return themeBackgroundUrl;
	}

	public String getFunctionIntroduction() {
		return functionIntroduction;
	}

	public String getIntroduction() {
		return introduction;
	}

	/**
	 * The subscriber count is returned as the raw string, with no parsing to a number.
	 */
	public String getSubscribeNumber() {
		return subscribeNumber;
	}

	/** 1: not subscribed, 2: subscribed. */
	public int getIsSubscribe() {
		return isSubscribe;
	}
}
