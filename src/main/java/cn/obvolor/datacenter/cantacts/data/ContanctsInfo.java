/*
 * Public-field record of one contact from the cantacts service, with no methods; it mixes String
 * and int fields that are filled by whatever reads the answer.
 */
package cn.obvolor.datacenter.cantacts.data;

/** Filled from the answer of the cantacts service. */
public class ContanctsInfo {
	public String AppType;
	public int ServiceType;
	public int UserFrom;
	public int accountType;
	public String clientLineNumber;
	public String contactId;
	public String contactUserId;
	public String department;
	public String email;
	public String firstName;
	/**
	 * isDeleted is an int, so it is 0 when never assigned.
	 */
	public int isDeleted;
	public String message;
	public String model;
	public String name;
	public String nickName;
	public String nubeNumber;
	public String number;
	public String officeTel;
	public String professional;
	public String saveToContactsTime;
	public int status;
	/**
	 * timestamp is a long, while saveToContactsTime is kept as a String.
	 */
	public long timestamp;
	public String trueNumber;
	public String urls;
	public int userType;
	public String workUnit;
	public int workUnitType;
}
