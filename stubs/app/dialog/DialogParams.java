package app.dialog;

/**
 * Stands in for androidx.lifecycle's CreationExtras (lifecycle 2.5+; the served lifecycle 2.1.0 lacks it),
 * the second parameter of app.viewmodel.ViewModelFactory.create.
 */
public abstract class DialogParams {
}
