/*
 * Adds nothing to AlarmHolder and serves as the abstract base that IterablesKt extends.
 */
package app.iter;

import common.AlarmHolder;

public abstract class BaseIterables extends AlarmHolder {
}
