package app.ads;

import d.f.b.c.a.a_2;
import d.f.b.c.a.l;

/**
 * Every override is empty, so these ad events are received and ignored.
 */
public class AdListenerImpl extends l
{
    public AdListenerImpl(AdLoadCallback adLoadCallback)
    {}

    @Override
    public void e()
    {

    }

    @Override
    public void c(a_2 loadAdError)
    {
    }

    @Override
    public void a()
    {

    }

    @Override
    public void b()
    {

    }

    @Override
    public void d()
    {

    }
}
