/*
 * A process-wide singleton that passes each CmdInfo to every registered observer, such as
 * CmdDeleteFile instances waiting for device confirmations. Observers are held in a set, so
 * registering the same observer twice still delivers each command once.
 */
package com.selviro.lib.glassessdk.jl.device.cmd;

import com.jieli.lib.dv.control.json.bean.CmdInfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class CommandBus implements IObservable<CmdInfo> {
    private static final String TAG = CommandBus.class.getSimpleName();

    /**
     * The holder class defers creating the instance until the first getInstance call, and JVM
     * class initialisation makes that creation happen once.
     */
    private static class Singleton{
        private static final CommandBus sInstance = new CommandBus();
    }

    public static CommandBus getInstance() {
        return Singleton.sInstance;
    }

    private final Set<IObserver<CmdInfo>> mObservers = new CopyOnWriteArraySet<>();

    @Override
    public void register(IObserver<CmdInfo> observer) {
        synchronized (mObservers) {
            mObservers.add(observer);
        }
    }

    @Override
    public void unregister(IObserver<CmdInfo> observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    @Override
    public void unregisterAll() {
        synchronized (mObservers) {
            mObservers.clear();
        }
    }

    @Override
    public void notify(final CmdInfo cmdInfo) {
        // An observer may unregister itself inside onCommand, as CmdDeleteFile does. That works
        // because the lock is reentrant on the same thread and the copy-on-write iteration
        // continues over its snapshot.
        synchronized (mObservers) {
            for (IObserver<CmdInfo> item : mObservers) {
                item.onCommand(cmdInfo);
            }
        }
    }
}
