/**
 * 结果监听器接口
 */
public interface ResultListener {
    /**
     * Callback taking a key and a value string; no call order with finish is defined here.
     */
    void onResult(String key, String value);

    void finish();
}
