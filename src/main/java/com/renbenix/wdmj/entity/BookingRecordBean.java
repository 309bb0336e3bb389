package com.renbenix.wdmj.entity;

import java.util.List;

/**
 * 我的预约记录。
 */
public class BookingRecordBean {
    private List<AppointRecordListBean> appointRecordList;

    public List<AppointRecordListBean> getAppointRecordList() {
        return appointRecordList;
    }

    public void setAppointRecordList(List<AppointRecordListBean> appointRecordList) {
        this.appointRecordList = appointRecordList;
    }

    /** 一条预约：订单号、医院、科室、医生和就诊日期 yyyy-MM-dd。 */
    public static class AppointRecordListBean {
        private String orderCode;
        private String hospitalName;
        private String departmentName;
        private String doctorName;
        private String serviceDate;

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getServiceDate() {
            return serviceDate;
        }

        public void setServiceDate(String serviceDate) {
            this.serviceDate = serviceDate;
        }

    }

}
