package cn.obvolor.datacenter;

/**
 * The meeting password requests: a form-encoded POST to a master URL, tried once more on the slave
 * URL when the master fails.
 */
public class AbstractBusinessDataDoublePwd<T> extends AbstractBusinessDataDouble<T> {
}
