/*
 * Tree node of the enterprise contacts: each group holds its member contacts and its nested
 * subgroups.
 */
package cn.obvolor.datacenter.JecCenter.data;

import java.util.ArrayList;
import java.util.List;

/** Filled from the answer of the JecCenter service. */
public class Groups {
	/**
	 * Both lists start empty, so the getters return non-null lists unless a caller assigns null.
	 */
	public List<ContactInfo> contacts = new ArrayList<ContactInfo>();
	public List<Groups> groups = new ArrayList<Groups>();
	public String id;
	public boolean isGroup;
	public String name;

	public List<ContactInfo> getContacts() {
		return contacts;
	}

	public List<Groups> getGroups() {
		return groups;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
