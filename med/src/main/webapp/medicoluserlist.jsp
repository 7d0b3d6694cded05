<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="title" value="Medicol users"/><c:set var="list" value="medicoluserlist"/><c:set var="search" value="search"/>
<c:set var="edit" value="medicoluseredit"/><c:set var="key" value="id"/>
<c:set var="fields" value="cwl,firstname,lastname,site,year1,year2,year3,year4,common"/>
<%@ include file="WEB-INF/jspf/top.jspf" %>
<%@ include file="WEB-INF/jspf/list.jspf" %>
