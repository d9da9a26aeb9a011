package app.compat;

import android.content.Context;

import b6.j_2;

public final class InstanceHolder
{
	// ----------------------------------------------------------------------
	
	// Shared instance
	public static final InstanceHolder INSTANCE = new InstanceHolder();
	
	public j_2 manager;
	
	public InstanceHolder()
	{
		this.manager = null;
	}
	
	
	/**
	 * Returns the shared instance, creating it from the application context on first use.
	 * @param context context to use
	 * @return the shared instance
	 */
	public static j_2 getManager(Context context)
	{
		// Locking on INSTANCE makes sure concurrent first calls create only one manager.
		synchronized (INSTANCE)
		{
			if (INSTANCE.manager == null)
			{
				// The application context keeps the long-lived manager from holding an Activity;
				// the given context is used only if that is null.
				Context ctx = (context.getApplicationContext() != null) ? context.getApplicationContext() : context;
				
				INSTANCE.manager = new j_2(ctx);
			}
			
			return INSTANCE.manager;
		}
	}
	
	// ----------------------------------------------------------------------
}
