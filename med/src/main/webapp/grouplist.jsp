<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="title" value="Groups"/><c:set var="list" value="grouplist"/><c:set var="search" value=""/>
<c:set var="edit" value="groupedit"/><c:set var="key" value="id"/>
<c:set var="fields" value="name"/>
<%@ include file="WEB-INF/jspf/top.jspf" %>
<%@ include file="WEB-INF/jspf/list.jspf" %>
