/*
 * Holds an owner, a context and a report type until a thread runs it; run() then picks a call by
 * that type.
 */
package com.tencent.android.tpush.service.b;

import android.content.Context;

class i implements Runnable{

        final a_2 owner;
        Context context;
        int reportType;

        public i(a_2 owner,Context context,int reportType){
            this.owner = owner;
            this.context = context;
            this.reportType = reportType;
        }

        @Override
        public void run(){
            // Type 1 passes null and type 2 passes -1L as the third argument to a_2.a; any other
            // type goes to a_2.h with a fixed tag and text instead.
            switch(reportType){
                case 1:
                    a_2.a(owner,context,null);
                    break;
                case 2:
                    a_2.a(owner,context,-1L);
                    break;
                default:
                    com.tencent.android.tpush.a.a_2.h("MessageManager","unknown report type");
                    break;
            }
        }
    }
