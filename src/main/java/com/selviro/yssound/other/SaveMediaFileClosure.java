package com.selviro.yssound.other;

import com.selviro.yssound.app.AppActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The state holds act, filePath and the join point at indexes 0 to 2. run ignores its argument and
 * uses that stored state.
 */
public class SaveMediaFileClosure extends AroundClosure {

    public SaveMediaFileClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] objArr = this.state;
        MediaFileSaveUtil.saveMediaFileBody((AppActivity) objArr[0], (String) objArr[1], (JoinPoint) objArr[2]);
        return null;
    }
}
