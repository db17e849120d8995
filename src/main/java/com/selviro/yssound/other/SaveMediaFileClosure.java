/*
 * Closure the permissions aspect runs when it proceeds; it unpacks the activity, file path and
 * join point from its state array and calls MediaFileSaveUtil.saveMediaFileBody.
 */
package com.selviro.yssound.other;

import com.selviro.yssound.app.AppActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SaveMediaFileClosure extends AroundClosure {

    public SaveMediaFileClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        MediaFileSaveUtil.saveMediaFileBody((AppActivity) this.state[0], (String) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
