package com.fenrivex.bamai.data;

import kotlin.jvm.functions.Function1;

// Single-argument callback whose body is chosen by variant.
public final class DataDispatch1 implements Function1 {
    /**
     * Any value other than 0 to 6, negative included, falls to the default. The default treats
     * target as a UserManager and the argument as a UserInfoBean.
     */
    public final int variant;
    public final Object target;

    public DataDispatch1(Object target, int i) {
        this.variant = i;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object objInvokeSuccessCallback;
        switch (this.variant) {
            case 0:
                objInvokeSuccessCallback = InspectionManager$faceDiagnosis$1.invokeSuccessCallback((Function1) this.target, (String) obj);
                break;
            case 1:
                objInvokeSuccessCallback = InspectionManager$faceDiagnosis$1.invokeErrorCallback((Function1) this.target, (String) obj);
                break;
            case 2:
                objInvokeSuccessCallback = InspectionManager$tongueDiagnosis$1.invokeSuccessCallback((Function1) this.target, (String) obj);
                break;
            case 3:
                objInvokeSuccessCallback = InspectionManager$tongueDiagnosis$1.invokeErrorCallback((Function1) this.target, (String) obj);
                break;
            case 4:
                objInvokeSuccessCallback = InspectionManager$uploadImage$1.invokeSuccessCallback((Function1) this.target, (String) obj);
                break;
            case 5:
                objInvokeSuccessCallback = UserManager.invokeSuccessCallback((Function1) this.target, (String) obj);
                break;
            case 6:
                objInvokeSuccessCallback = UserManager.invokeErrorCallback((Function1) this.target, (String) obj);
                break;
            default:
                objInvokeSuccessCallback = UserManager.handleUserInfo((UserManager) this.target, (UserInfoBean) obj);
                break;
        }
        return objInvokeSuccessCallback;
    }
}
