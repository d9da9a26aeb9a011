package recycler;

/**
 * Stands in for androidx.activity.result.contract.ActivityResultContract.SynchronousResult (its value): the served
 * androidx.activity (1.0.0) has no result API.
 */
public class ResultHolder {
    public Object result;
}
