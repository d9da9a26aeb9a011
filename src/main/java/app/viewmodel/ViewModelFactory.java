/*
 * Single-method factory taking a Class and DialogParams and returning a ViewModelFactory.
 */
package app.viewmodel;

import app.dialog.DialogParams;

public interface ViewModelFactory {

    public ViewModelFactory create(Class viewModelClass, DialogParams dialogParams);

}
