package tv.zenlemex.core.network.request;

/**
 * A request for one page of a list: sends "pager" and "pagerSize".
 */
public class PageRequest extends NetworkRequest {

    public int pager;

    public int pagerSize;
}
