package app.core.ui.nav;

/**
 * 关闭广告事件
 */
public class Factory{
}
