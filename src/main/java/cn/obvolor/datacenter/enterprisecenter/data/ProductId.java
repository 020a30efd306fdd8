package cn.obvolor.datacenter.enterprisecenter.data;

/** The product whose accounts a search asks about; ALL asks about every product. */
public class ProductId {
	public static final String ALL = "all";
}
