package cn.obvolor.datacenter;

/**
 * A form-encoded POST to a master URL, tried once more on the slave URL when the master fails:
 * exec(masterUrl, slaveUrl, content).
 */
public class AbstractBusinessDataDouble<T> extends AbstractBusinessData<T> {
}
