/*
 * Single callback, refreshView, that BaseActivity implements and registers with MembershipApp.
 */
package org.solberio.membership;

public interface DUActivityListener
{
	public void refreshView();
}
