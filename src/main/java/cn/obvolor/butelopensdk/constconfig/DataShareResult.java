/*
 * Three public fields with no behaviour: who answered the request, and the numeric result.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * 请求数据共享的回应
 */
public class DataShareResult {
    public String operateAccountId;
    public String operateAccountName;
    public int operateResult;
}
