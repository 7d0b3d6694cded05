<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="title" value="MDUP users"/><c:set var="list" value="mdupuserlist"/><c:set var="search" value="searchby"/>
<c:set var="edit" value="mdupuseredit"/><c:set var="key" value="personid"/>
<c:set var="fields" value="cwl,firstname,lastname,site,year1,year2,year3,year4,common,active"/>
<c:set var="extra" value="&searchby=${searchby}"/>
<%@ include file="WEB-INF/jspf/top.jspf" %>
<%@ include file="WEB-INF/jspf/list.jspf" %>
