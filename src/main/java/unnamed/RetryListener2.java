package unnamed;

public final class RetryListener2 implements ActionListener {
    public final void onSelect(int index) {
        MainTabScreen2.getInstance().select(MainTabScreen2.getInstance().homeItem);
    }
}
